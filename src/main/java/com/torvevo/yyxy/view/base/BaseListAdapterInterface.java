/*
 * Contract for list adapters that can empty their items and reset their selection.
 */
package com.torvevo.yyxy.view.base;

public interface BaseListAdapterInterface {
	
		/**
		  * 清空list
		  */
		public void clearList();
		
		
		/**
		 * 重置选中状态
		 */
		public void resetSelected();
		
		
}
