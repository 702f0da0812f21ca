/*
 * Lists the answer options of one vote question inside a ResearchContentAdapter card, using radio
 * rows for vote type 0 and checkbox rows for type 1. While a vote is going on and not yet
 * answered, a radio tap submits that option's oid to the fragment at once. A checkbox tap only
 * records the choice on its VoteOption, which the card's commit button later collects. When the
 * question id is found in voteidlist, or the vote has ended, rows show a coloured progress bar
 * with the option's percentage, and the card's status text is updated. getView stores the current
 * row in holder1 and voteOption; changeprogressColor, showSinglePCT and showCheckPCT read those
 * fields, so they work only during that bind.
 */
package com.torvevo.yyxy.view.vote.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.vote.ResearchContentFragment;
import com.torvevo.yyxy.view.vote.bean.Vote;
import com.torvevo.yyxy.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线调研投票选项Adapter
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class VoteAdapter extends BaseAdapter {

	private LayoutInflater votelayoutInflater;
	public VoteOption voteOption;
	private ResearchContentFragment votemcontext;
	private  ArrayList<VoteOption> voteContentlist;
	public Vote mvote;
	public VoteOption mVoteOption;
	public  ArrayList<Vote> voteidlist;
	public Holder holder1;
	private ResearchContentAdapter.ViewHolder viewholder;
	ArrayList<VoteOption> chekedList;
	public ArrayList<HashMap<String, Object>> listData= new ArrayList<HashMap<String,Object>>();
	// Keeps the caller's option and voted-id lists by reference, plus the card's ViewHolder for
	// writing status and hiding commit.
	public VoteAdapter(LayoutInflater inflater,ResearchContentFragment context,Vote vote,VoteOption options,ArrayList<VoteOption> votelist,ResearchContentAdapter.ViewHolder holder,ArrayList<Vote> idlist) {
		this.votelayoutInflater = inflater;
		this.votemcontext=context;
		this.voteContentlist=votelist;
		this.mvote=vote;
		this.mVoteOption=options;
		chekedList=new ArrayList<VoteOption>();
		this.voteidlist=idlist;
		this.viewholder=holder;
	}
	public int getCount() {

		return voteContentlist.size();
	}

	public Object getItem(int position) {

		return voteContentlist.get(position);
	}

	public long getItemId(int position) {

		return position;
	}
	public class Holder  {
		public ProgressBar progressbar;//滚动条                    
		CheckBox morecheck;//有些投票项可以投多个赞成
		RadioButton singlecheck;//有些投票项只能投一个赞成
		RelativeLayout singleradio;//单选布局
		RelativeLayout checkbox;//多选布局
		private TextView text;//投票项文字内容
		public TextView per;//投票项百分比
	}
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder1=new Holder();
			// The layout is chosen when the view is first inflated; this works because one adapter
			// serves a single question, so its type never changes between binds.
			if(mVoteOption.getVoteType()== 0){
				convertView = votelayoutInflater.inflate(R.layout.research_single_item, null);
				/* 宣告元件 */
				holder1.singlecheck = (RadioButton) convertView.findViewById(R.id.agree);
				holder1.progressbar = (ProgressBar) convertView.findViewById(R.id.agreeBarsingle);
				// A max of 100 lets the percent value be used directly as the progress amount.
				holder1.progressbar.setMax(100);
				holder1.per = (TextView) convertView.findViewById(R.id.agreePersingle);
				holder1.singleradio=(RelativeLayout) convertView.findViewById(R.id.singleradio);
				holder1.text=(TextView) convertView.findViewById(R.id.text);

			}else 	if(mVoteOption.getVoteType()== 1){
				convertView =votelayoutInflater.inflate(R.layout.research_morecheck_item, null);
				/* 宣告元件 */
				holder1.progressbar = (ProgressBar) convertView.findViewById(R.id.agreeBarbox);
				holder1.progressbar.setMax(100);
				holder1.per = (TextView) convertView.findViewById(R.id.agreePerbox);
				holder1.morecheck = (CheckBox) convertView.findViewById(R.id.checkBox1);
				holder1.checkbox=(RelativeLayout)convertView.findViewById(R.id.checkbox);
				holder1.text=(TextView) convertView.findViewById(R.id.text);
			}
			convertView.setTag(holder1);
		} else {
			holder1=(Holder) convertView.getTag();
		}
		voteOption=(VoteOption) getItem(position);
		
		// Every bind first writes "未投票"; later steps may overwrite it. All rows write to the same
		// card TextView, so the row bound last decides the text shown.
		viewholder.voteresult.setText("未投票");

		if(mVoteOption.getVoteType()== 0){
			holder1.text.setText(voteOption.getTitle()+"");
			holder1.singlecheck.setTag((Integer)position);
			holder1.singlecheck.setVisibility(View.VISIBLE);
			if(mvote.getOver()==Vote.VOTE_GOING_ON){//活动没有结束
				for (int i = 0; i <voteidlist.size(); i++) {
					if (voteidlist.get(i).getVoteid()!=null&&!voteidlist.get(i).getVoteid().equals("")) {
						// The question id must be a numeric string. It is copied into mvote so
						// that it can be compared with each non-empty stored vote id; a match
						// means the user has already voted on this question.
						int id=Integer.parseInt(mVoteOption.getId());
						mvote.setId(id);
						if (mvote.getId()==Integer.valueOf(voteidlist.get(i).getVoteid())) {//已经对该投票项投过票
							viewholder.voteresult.setText("已投票");
							changeprogressColor(position);
							showSinglePCT();
						}	
					} 
				}
				
				holder1.singlecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if (isChecked) {
							// The position comes from the tag set during this bind, so a recycled
							// button resolves to its current option.
							voteOption = (VoteOption) getItem((Integer) buttonView.getTag());
							System.out.println("mvote id :"+voteOption.getId());
							votemcontext.isVote(mvote,voteOption.getOid());
						}
					}
				});
			}else
			if(mvote.getOver()==Vote.VOTE_ENDED){//活动结束
				viewholder.voteresult.setText("活动结束");
				changeprogressColor(position);
				showSinglePCT();

			}
		
		}else if(mVoteOption.getVoteType()== 1){	
			holder1.morecheck.setTag((Integer)position);
			holder1.text.setText(voteOption.getTitle()+"");
			holder1.morecheck.setVisibility(View.VISIBLE);
			// The tick is restored from the model, because a recycled checkbox would otherwise
			// show another option's state.
			if (voteOption.isChecked()){
				holder1.morecheck.setChecked(true);
			}else{
				holder1.morecheck.setChecked(false);

			}
			if(mvote.getOver()==Vote.VOTE_GOING_ON){//活动没有结束
				for (int i = 0; i <voteidlist.size(); i++) {
					if (voteidlist.get(i).getVoteid()!=null&&!voteidlist.get(i).getVoteid().equals("")) {
						int id=Integer.parseInt(mVoteOption.getId());
						mvote.setId(id);
						if (mvote.getId()==Integer.valueOf(voteidlist.get(i).getVoteid())) {
							viewholder.voteresult.setText("已投票");
							changeprogressColor(position);
							showCheckPCT();
						}	
					} 
				}
				
				holder1.morecheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						voteOption = (VoteOption) getItem((Integer) buttonView.getTag());
						if (isChecked) {
							// The choice is stored on the option itself, so
							// ResearchContentAdapter's commit listener can gather the ticked oids.
							voteOption.setChecked(true);
						}else{
							voteOption.setChecked(false);

						}
					}
				});
			}else
			if(mvote.getOver()==Vote.VOTE_ENDED){//活动结束
				changeprogressColor(position);
				viewholder.voteresult.setText("活动结束");
				showCheckPCT(); 		
			}
		}
		return convertView;
	}
		private void changeprogressColor(int position){
			// Cycles five bar drawables by row; for example, position 7 gives 7%5 = 2, which
			// selects barcolor2. It paints holder1, the row currently being bound.
			if (position%5==0) {
				holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor));
			}else 
			if (position%5==1) {
				holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor1));
			}else 
			if (position%5==2) {
				holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor2));
			}else 
			if (position%5==3) {
				holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor3));
			}else 
			if (position%5==4) {
				holder1.progressbar.setProgressDrawable(votemcontext.getResources().getDrawable(R.drawable.barcolor4));
			}

		}
		String percent;
		// Turns a radio row into a result row by hiding and disabling the radio button. The
		// percent string must be a whole number; for example, "45" fills the bar to 45 of 100 and
		// shows "45%".
		public void showSinglePCT() {
			holder1.singleradio.setVisibility(View.VISIBLE);
			holder1.singlecheck.setButtonDrawable(android.R.color.transparent);
			holder1.singlecheck.setEnabled(false);
			percent=voteOption.getPercent();
			holder1.progressbar.setProgress(Integer.valueOf(percent));
			holder1.per.setText(voteOption.getPercent()+"%");
		}
		
		public void showCheckPCT() {
			// Once results are shown, multiple-choice voting is over, so the card's commit button
			// is hidden.
			viewholder.commit.setVisibility(View.GONE);
			holder1.checkbox.setVisibility(View.VISIBLE);
			holder1.checkbox.setEnabled(false);
			holder1.morecheck.setButtonDrawable(android.R.color.transparent);
			percent=voteOption.getPercent();
			holder1.progressbar.setProgress(Integer.valueOf(percent));
			holder1.per.setText(voteOption.getPercent()+"%");
		}
	}
