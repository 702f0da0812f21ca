/*
 * Shows one card per Vote: a 16:9 banner image, a title, the vote's first question, how many
 * people took part, and a nested list of answer options. getView binds each row and builds a new
 * VoteAdapter for the option list. It passes that adapter the row's ViewHolder, so the option
 * adapter can write the vote status and hide the commit button. Callers fill the vote list with
 * setContentList and the already-voted ids with setvoteidlist. Both appends add to the existing
 * contents, and clearDate empties the vote list.
 */
package com.torvevo.yyxy.view.vote.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.Utility;
import com.torvevo.yyxy.view.vote.ResearchContentFragment;
import com.torvevo.yyxy.view.vote.bean.Vote;
import com.torvevo.yyxy.view.vote.bean.VoteOption;
import com.torvevo.yyxy.view.vote.tool.RewriteListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线调研Content Adapter
 */
@SuppressLint("InflateParams")
public class ResearchContentAdapter extends BaseAdapter implements ImageLoaderInterface{
	public  VoteAdapter adapter;
	/**
	 * Shared by all rows and overwritten on each getView call, so it only ever refers to the row
	 * bound most recently.
	 */
	public ViewHolder holder=null;
	private LayoutInflater inflater;
	private ResearchContentFragment mcontext;
	private Vote vote;
	private  ArrayList<Vote> list;
	ArrayList<HashMap<String, Object>> listData= new ArrayList<HashMap<String,Object>>();
	public  ArrayList<VoteOption> votelist;
	public  ArrayList<Vote> voteidlist;
	public ResearchContentAdapter(LayoutInflater inflater,ResearchContentFragment context) {
		this.inflater = inflater;
		this.mcontext=context;
	}
	/**
	 * Appends instead of replacing, so calling it twice shows both batches; call clearDate first
	 * to start over.
	 */
	public void setContentList(ArrayList<Vote> list){
		if(this.list == null){
			this.list = new ArrayList<Vote>();
		}
		this.list.addAll(list);
	}
	/**
	 * The same list object is handed to every VoteAdapter, which matches its entries against the
	 * question id to detect an earlier vote.
	 */
	public void setvoteidlist(ArrayList<Vote> list){		
		if(this.voteidlist == null){
			this.voteidlist = new ArrayList<Vote>();
		}
		this.voteidlist.addAll(list);
	}
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return list == null ? 0 : position;
	}
	public class ViewHolder{
		ImageView imageView; //大图
		TextView title;//标题
		TextView content;//内容
		public TextView voteresult;//投票状态
		RewriteListView checkStyle;//投票选项列表
		TextView votetype;
		Button commit;
		TextView result;
		public TextView total;
	} 
@SuppressLint("InflateParams") 
@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
	if (convertView == null) {
		holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.fragment_research_content, null);
		holder.imageView=(ImageView)convertView.findViewById(R.id.imagetop);	
		setHeight(holder.imageView);
		holder.title=(TextView)convertView.findViewById(R.id.researchtitle);
		holder.content=(TextView)convertView.findViewById(R.id.researchcontent);
		holder.voteresult=(TextView)convertView.findViewById(R.id.voteresult);
		holder.checkStyle=(RewriteListView)convertView.findViewById(R.id.checkstyle);
		holder.checkStyle.setDividerHeight(0);
		holder.votetype=(TextView)convertView.findViewById(R.id.votetype);
		holder.commit=(Button)convertView.findViewById(R.id.commit);
		holder.result=(TextView)convertView.findViewById(R.id.result);
		holder.total=(TextView)convertView.findViewById(R.id.votetotal);
		convertView.setTag(holder);
	}else{
		holder=(ViewHolder) convertView.getTag();
	}
	// The vote field is replaced on each bind, which is why the commit listener reads its Vote
	// from the button tag instead.
	vote=(Vote) getItem(position);
	imageLoader.displayImage(vote.getImgURL(),holder.imageView, options);
	holder.title.setText(vote.getTitle());
	VoteOption mVoteOption=null;
	// Only the first question of a vote is shown; an empty option list or a null first entry
	// leaves mVoteOption null.
	if(vote.getOptionList().size()>0&&vote.getOptionList().get(0)!=null) {
		mVoteOption=vote.getOptionList().get(0);

	}
	// Recycled views keep the previous row's text, commit button and option adapter, so each is
	// reset before the early return.
	if(mVoteOption==null) {
		holder.total.setText("");
		holder.result.setText("");
		holder.commit.setVisibility(View.GONE);
		holder.checkStyle.setAdapter(null);
		return convertView;
	}
	holder.total.setText("已有"+mVoteOption.getTotal()+"参与");
	
	holder.result.setText(mVoteOption.getQuestion());
	votelist=mVoteOption.getOplist();
	 
	// Type 0 is single choice, submitted by the option tap itself, so no commit button is shown;
	// type 1 is multiple choice and needs one.
	if (mVoteOption.getVoteType()== 0) {
		holder.votetype.setBackgroundResource(R.drawable.singlecheck);
		holder.commit.setVisibility(View.GONE);
        } else 	if(mVoteOption.getVoteType() == 1) {
        	holder.votetype.setBackgroundResource(R.drawable.morecheck);
        	holder.commit.setVisibility(View.VISIBLE);
        	holder.commit.setTag(vote);
        	holder.commit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					StringBuffer tagsBuffer = new StringBuffer();  
					String tags="";
					Vote mVote=(Vote) v.getTag();
					VoteOption votop=mVote.getOptionList().get(0);
					for(int j=0;j<votop.getOplist().size();j++){
					     if(votop.getOplist().get(j).isChecked())//如果有选项被勾选了
					     {
					      //那么就获取该选项的id，然后将id存在StringBuffer里面,然后以逗号分割你想要的数据格式
					       String id=votop.getOplist().get(j).getOid().toString();
					       // Joins the oids of ticked options; for example, ticked options 3 and 7
					       // give "3,7,", and the trailing comma is cut below to give "3,7".
					       tagsBuffer.append(id+",");
					     }
					}
					if(!TextUtils.isEmpty(tagsBuffer)){
						tags=tagsBuffer.toString();
						tags = tags.substring(0, tags.length() - 1);
					}
					// Nothing is submitted when no option is ticked.
					if(!TextUtils.isEmpty(tags))
					mcontext.isVote(mVote, tags);
				}
			});
             }
	System.out.println("投票 vote id is :"+vote.getVoteid());

	// Built fresh on every bind, so each card's option list holds its own vote and question.
	adapter=new VoteAdapter(inflater, mcontext,vote,mVoteOption,votelist,holder,voteidlist);
	holder.checkStyle.setAdapter(adapter);
	// Sizes the nested list to the total height of its children so that every option shows inside
	// the outer row.
	Utility.setListViewHeightBasedOnChildren(holder.checkStyle);
	return convertView;
}
	public void clearDate() {
		if (list != null) {
			list.removeAll(list);
		}
	}
	public void setHeight(ImageView mImageView) {
		try {
			ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
			lp.width = mcontext.getActivity().getWindowManager().getDefaultDisplay().getWidth();
			// Integer division runs before the multiply; for example, width 1080 gives 1080/16 =
			// 67, then 67*9 = 603.
			lp.height = lp.width / 16 * 9;
			mImageView.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
