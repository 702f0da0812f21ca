package com.torvevo.yyxy.view.baoliao.bean;

/**
 * The paging of the tip-off lists. It pages like com.torvevo.yyxy.bean.Page (the first page is 1,
 * rollBackPage never goes below it).
 */
public class Page extends com.torvevo.yyxy.bean.Page {
}
