package com.torvevo.yyxy.view.business.model;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.bean.Page;

import java.util.List;

/**
 * Holds one load of list data: contents, top items and paging. Fields are null until set, and
 * lists are kept by reference.
 */
public class BusinessListFragmentData
{
    private List<Content> contentList;
    private List<Content> topList;
    private Page page;
    
    public void setContentList(List<Content> contentList)
    {
        this.contentList = contentList;
    }
    
    public List<Content> getContentList()
    {
        return contentList;
    }
    
    public void setTopList(List<Content> topList)
    {
        this.topList = topList;
    }
    
    public List<Content> getTopList()
    {
        return topList;
    }
    
    public void setPage(Page page)
    {
        this.page = page;
    }
    
    public Page getPage()
    {
        return page;
    }
}
