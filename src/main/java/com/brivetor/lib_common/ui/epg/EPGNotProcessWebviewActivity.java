/*
 * Subclass of EPGWebviewActivity with an empty body, so it inherits everything unchanged.
 */
package com.brivetor.lib_common.ui.epg;

public class EPGNotProcessWebviewActivity extends EPGWebviewActivity {

}
