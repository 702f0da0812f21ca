package com.torvevo.yyxy.view.baoliao.bean;

/**
 * 爆料标签. Only created by DraftsFragment, which reads nothing from it.
 */
public class TagBaoliaoModle {
}
