package com.syvorio.mpaymentlib;

public final class Constants
{
	public static final String AUTHORITY          =  "content://com.syvorio.contentsagent.provider/";	
	
	public static final String TB_PRODUCT_PAYMENT =  "TB_PRODUCT_PAYMENT";
	public static final String TB_MEMBERSHIP      =  "TB_MEMBERSHIP";
	public static final String TB_CHILD           =  "TB_CHILD";
	
}
