package com.torvevo.yyxy.bean;

/***
 * bean-类别类型枚举
 * 
 */
public class CategoryType {
	public static final int NEWS = 1;//新闻
	public static final int DIANBO = 2;//点播
	public static final int YYHD=3;//音悦活动
	public static final int BUSINESS=4;//商业
	public static final int VOTE=5;//投票
	public static final int FOOD=6;//美食
	public static final int YYBS=7;//腴腴榜上
	public static final int GJJL=8;//国际交流
	
	public static final int YYJ = 1;//音悦界
	public static final int DSJT = 2;//电视一体
	public static final int XSYT = 4;//微信一体
	public static final int BYYC = 5;//微微一体
	public static final int YSSJ = 6;//音腴食界
}
