package com.lanvezo.funtvhqd;

public final class R {
    private R() {

    }
}
