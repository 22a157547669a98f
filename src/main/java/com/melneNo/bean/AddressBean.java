package com.melneNo.bean;

/**
 * An address of the technician. Techi_New_AdrressActivity declares one but reads no member.
 */
public class AddressBean {
}
