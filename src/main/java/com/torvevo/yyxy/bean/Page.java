package com.torvevo.yyxy.bean;

/***
 * 列表请求的分页，页码从1开始
 * 
 */
public class Page {
	/** 每页条数 */
	private static final int PER_PAGE = 10;
	private int currentPage = 1;

	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getPerPage() {
		return PER_PAGE;
	}
	public void setFirstPage() {
		currentPage = 1;
	}
	public boolean isFirstPage() {
		return currentPage == 1;
	}
	public void nextPage() {
		currentPage++;
	}
	/** 请求失败时退回上一页，不低于第1页 */
	public void rollBackPage() {
		if (currentPage > 1) {
			currentPage--;
		}
	}
}
