package com.brivetor.lib_common.bean.vo;

import java.util.HashMap;

/**
 * Event with the play URL of each definition and the definition chosen.
 */
public class HashMapResPlayUrl {

    private HashMap<String, String> definitionUrls;
    private String chosenDefinition;

    public HashMapResPlayUrl(HashMap<String, String> definitionUrls, String chosenDefinition) {
        this.definitionUrls = definitionUrls;
        this.chosenDefinition = chosenDefinition;
    }

    public HashMap<String, String> getDefinitionUrls() {
        return definitionUrls;
    }

    public String getChosenDefinition() {
        return chosenDefinition;
    }
}
