/*
 * Plain holder of a member's name, gender and age range, all strings.
 */
package com.syvorio.mpaymentlib.vo;

public class MemberInfo
{
	public String MEMBER_NAME;
	public String GENDER;
	public String AGE_RANGE;
}
