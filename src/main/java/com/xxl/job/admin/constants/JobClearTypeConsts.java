/*
 * Nine integer codes, 1 through 9, one for each job log clear type, with ALL the highest.
 */
package com.xxl.job.admin.constants;

public interface JobClearTypeConsts {
    int BEFORE_ONE_MONTH =1;
    int BEFORE_THREE_MONTH =2;
    int BEFORE_SIX_MONTH =3;
    int BEFORE_ONE_YEAR =4;
    int BEFORE_ONE_THOUSAND =5;
    int BEFORE_TEN_THOUSAND =6;
    int BEFORE_THIRTY_THOUSAND =7;
    int BEFORE_HUNDRED_THOUSAND =8;
    int ALL =9;
}
