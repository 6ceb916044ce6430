/*
 * Holds the string fields of one report event, each defaulting to empty, and renders them two
 * ways. fingerprint feeds every field except eventTime through appendFingerprintPart into one key,
 * so events that differ only in time give equal fingerprints. toJson writes all fields, eventTime
 * included, as one JSON object with snake_case keys built by jsonField.
 */
package com.prisazo.android.components.report

public data class ReportEvent(
    public val elementPosition: String = "",
    public val positionName: String = "",
    public val pageCode: String = "",
    public val pageName: String = "",
    public val floorId: String = "",
    public val floorName: String = "",
    public val elementType: String = "",
    public val elementName: String = "",
    public val contentId: String = "",
    public val contentTitle: String = "",
    public val albumId: String = "",
    public val albumName: String = "",
    public val extAttr1: String = "",
    public val extAttr2: String = "",
    public val actionType: String = "",
    public val actionValue: String = "",
    public val eventName: String = "",
    public val eventTime: String = "",
) {
    // Length-prefixed concatenation of all fields except eventTime.
    internal fun fingerprint(): String {
        val builder = StringBuilder()
        // The call order is part of the result: swapping two calls changes the string produced for
        // the same event.
        builder.appendFingerprintPart(elementPosition)
        builder.appendFingerprintPart(positionName)
        builder.appendFingerprintPart(pageCode)
        builder.appendFingerprintPart(pageName)
        builder.appendFingerprintPart(floorId)
        builder.appendFingerprintPart(floorName)
        builder.appendFingerprintPart(elementType)
        builder.appendFingerprintPart(elementName)
        builder.appendFingerprintPart(contentId)
        builder.appendFingerprintPart(contentTitle)
        builder.appendFingerprintPart(albumId)
        builder.appendFingerprintPart(albumName)
        builder.appendFingerprintPart(extAttr1)
        builder.appendFingerprintPart(extAttr2)
        builder.appendFingerprintPart(actionType)
        builder.appendFingerprintPart(actionValue)
        builder.appendFingerprintPart(eventName)
        return builder.toString()
    }

    /**
     * Keys come out in declaration order, and event_time is the one field here that fingerprint
     * leaves out; commas go between fields with none after the last.
     */
    internal fun toJson(): String =
        "{" +
            jsonField("element_position", elementPosition) + "," +
            jsonField("position_name", positionName) + "," +
            jsonField("page_code", pageCode) + "," +
            jsonField("page_name", pageName) + "," +
            jsonField("floor_id", floorId) + "," +
            jsonField("floor_name", floorName) + "," +
            jsonField("element_type", elementType) + "," +
            jsonField("element_name", elementName) + "," +
            jsonField("content_id", contentId) + "," +
            jsonField("content_title", contentTitle) + "," +
            jsonField("album_id", albumId) + "," +
            jsonField("album_name", albumName) + "," +
            jsonField("ext_attr1", extAttr1) + "," +
            jsonField("ext_attr2", extAttr2) + "," +
            jsonField("action_type", actionType) + "," +
            jsonField("action_value", actionValue) + "," +
            jsonField("event_name", eventName) + "," +
            jsonField("event_time", eventTime) +
            "}"
}

/**
 * Writing the length before each value keeps field boundaries unambiguous even when values contain
 * ':' or ';'. For example, ("ab","c") gives "2:ab;1:c;" while ("a","bc") gives "1:a;2:bc;", and an
 * empty value yields "0:;".
 */
private fun StringBuilder.appendFingerprintPart(value: String) {
    append(value.length)
    append(':')
    append(value)
    append(';')
}
