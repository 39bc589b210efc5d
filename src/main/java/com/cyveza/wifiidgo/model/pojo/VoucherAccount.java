/*
 * Plain holder for a username and password pair, with only the implicit constructor.
 */
package com.cyveza.wifiidgo.model.pojo;

public class VoucherAccount {
	
	public String username;
    public String password;
}
