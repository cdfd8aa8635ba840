package com.pelridor.xchat_core.bean.family;

/**
 * Data as the server sends it; the JSON names are the field names.
 */
public class SearchFamilyInfo extends FamilyInfo {


}
