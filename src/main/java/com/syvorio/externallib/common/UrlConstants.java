/*
 * Holds connection constants: a server host URL with its ping port, dev and live server IP
 * strings, a numeric from/to pair, and real and dev locations of XML files for three variants
 * (plain, SAP and study).
 */
package com.syvorio.externallib.common;

public interface UrlConstants {
	String URL_BODP2_HOST = "https://api.example:8082";

	// 실환경 ping port
	int IP_PING_PORT = 8082;
	String IP_BODP2_DEV = "203.0.113.10";

	String IP_BODP2_REAL = "203.0.113.20";
	/**
	 * Holds the same value as the plain real entry.
	 */
	String IP_BODP2_REAL_AWS = "203.0.113.20";

	String URL_PM_REAL = "http://files.example/bookclub/pm/pminfo_bookclub20_real.xml";
	String URL_PM_DEV = "http://files.example/bookclub/pm/pminfo_bookclub20_dev.xml";

	String URL_PM_SAP_REAL = "http://files.example/BOOKCLUB/PM/PMINFO_BOOKCLUB20_SAP_REAL.XML";
	String URL_PM_SAP_DEV = "http://files.example/BOOKCLUB/PM/PMINFO_BOOKCLUB20_SAP_DEV.XML";

	/**
	 * The from and to values are equal, so this pair spans one number.
	 */
	long IP_BODP2_DEV_AWS_FROM = 203251183100L;
	long IP_BODP2_DEV_AWS_TO =   203251183100L;

	String URL_PM_STUDY_REAL = "http://files.example/bookclub/pm/pminfo_study.xml";
	String URL_PM_STUDY_DEV = "http://files.example/bookclub/pm/pminfo_study_test.xml";
}
