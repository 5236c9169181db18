/*
 * Shows a company's evaluation summary and a paged list of single evaluations. The host
 * SpecialLineCompanyActivity loads the data and pushes it in: showEvaluationInfo brings the first
 * page and appendEvaluations brings each later page. When the list is pulled up it asks the
 * activity to load more, and if that call fails the list's spinner is just stopped. An answer that
 * arrives before onCreateView is kept in keptInfo and shown once the views exist. The adapter
 * draws straight from the shared evaluations list, so that list should only change together with
 * notifyDataSetChanged.
 */
package com.dradetor.burro_cargo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.SpecialLineCompanyActivity;
import com.dradetor.burro_cargo.bean.LCLOrderEvaluation;
import com.dradetor.burro_cargo.bean.SpecialLineCompanyRsp;
import com.dradetor.burro_cargo.view.MyRatingBar;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.DateUtils;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

public class SpecialLineEvaluateFragment extends BaseFragment implements
        XListView.IXListViewListener {
    private XListView listView;
    private EvaluationAdapter adapter;
    private TextView myEvaluate, speedRatingText, attitudeRatingText, safetyRatingText;
    private RatingBar speedRatingBar, attitudeRatingBar, safetyRatingBar;

    /**
     * Backing list for EvaluationAdapter. showEvaluationInfo clears it for a first page, and
     * appendEvaluations adds each later page to it.
     */
    private ArrayList<LCLOrderEvaluation> evaluations = new ArrayList<LCLOrderEvaluation>();
    private TextView titleText;
    private View rootView;
    /** The company's answer, kept until the view is made. */
    private SpecialLineCompanyRsp.SpecialLineCompanyInfoRsp keptInfo;

    /**
     * Refresh callback from the list. If the host activity cannot be reached,
     * listView.stopRefresh() runs instead of the refresh. That covers a different host type, or a
     * detached fragment where getActivity() returns null.
     */
    @Override
    public void onRefresh(int id) {
        try {
            ((SpecialLineCompanyActivity) getActivity()).refresh();
        } catch (Exception e) {
            listView.stopRefresh();
        }
    }

    /**
     * Before onCreateView the answer is kept, and onCreateView shows it.
     */
    public void showEvaluationInfo(SpecialLineCompanyRsp.SpecialLineCompanyInfoRsp companyInfo) {
        // Kept even when the view already exists, so a rebuilt view can show the latest answer
        // again.
        keptInfo = companyInfo;
        // rootView is set only at the end of onCreateView, after every view field has been found,
        // so passing this check means none of them is null.
        if (rootView == null) {
            return;
        }
        // 综合
        if (companyInfo.evaluationTotalStarAvg <= 0) {
            myEvaluate.setText(R.string.no_comment);
        } else {
            myEvaluate.setText(String.valueOf(companyInfo.evaluationTotalStarAvg / 2));
        }

        // 速度
        if (companyInfo.evaluationSpeedStarAvg <= 0) {
            rootView.findViewById(R.id.tv_no_comment_rating_1).setVisibility(View.VISIBLE);
            speedRatingText.setVisibility(View.GONE);
            speedRatingBar.setVisibility(View.GONE);

        } else if (companyInfo.evaluationSpeedStarAvg <= 10) {
            try {
                speedRatingText.setText(String.valueOf(companyInfo.evaluationSpeedStarAvg / 2));
                speedRatingBar.setRating((float) (companyInfo.evaluationSpeedStarAvg / 2));
            } catch (Exception e) {

            }
        }

        // 态度
        if (companyInfo.evaluationAttitudeStarAvg <= 0) {
            rootView.findViewById(R.id.tv_no_comment_rating_2).setVisibility(View.VISIBLE);
            attitudeRatingText.setVisibility(View.GONE);
            attitudeRatingBar.setVisibility(View.GONE);

        } else if (companyInfo.evaluationAttitudeStarAvg <= 10) {
            try {
                attitudeRatingText.setText(String.valueOf(companyInfo.evaluationAttitudeStarAvg / 2));
                attitudeRatingBar.setRating(
                        (float) (companyInfo.evaluationAttitudeStarAvg / 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 安全
        if (companyInfo.evaluationSafetyStarAvg <= 0) {
            rootView.findViewById(R.id.tv_no_comment_rating_3).setVisibility(View.VISIBLE);
            safetyRatingText.setVisibility(View.GONE);
            safetyRatingBar.setVisibility(View.GONE);

        } else if (companyInfo.evaluationSafetyStarAvg <= 10) {
            try {
                safetyRatingText.setText(String.valueOf(companyInfo.evaluationSafetyStarAvg / 2));
                safetyRatingBar.setRating((float) (companyInfo.evaluationSafetyStarAvg / 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A missing or empty list only hides the load-more footer and keeps the rows already
        // shown. Otherwise the list is cleared first, so this call replaces the shown rows instead
        // of adding to them.
        if (companyInfo.evaluationVoList == null || companyInfo.evaluationVoList.isEmpty()) {
            listView.setFooterViewVisible(false);
            return;
        } else {
            evaluations.clear();
            appendEvaluations(companyInfo.evaluationVoList);
        }
    }

    /**
     * Adds one page. Null adds nothing and leaves the footer alone, while an empty page hides it.
     * listView.stopLoadMore() and listView.stopRefresh() run in every case, null included.
     */
    public void appendEvaluations(ArrayList<LCLOrderEvaluation> evaluations) {
        if (evaluations != null) {
            if (!evaluations.isEmpty()) {
                this.evaluations.addAll(evaluations);
                adapter.notifyDataSetChanged();
            } else {
                // An empty page is read as the end of the data, so the footer that triggers
                // onLoadMore is hidden.
                listView.setFooterViewVisible(false);
            }
        }
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * Load-more callback, with the same fallback as onRefresh(int), calling listView.stopLoadMore()
     * on failure.
     */
    @Override
    public void onLoadMore(int id) {
        try {
            ((SpecialLineCompanyActivity) getActivity()).loadMore();
        } catch (Exception e) {
            listView.stopLoadMore();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_line_evaluate, container, false);

        listView = (XListView) view.findViewById(R.id.listview);
        // Pulling up to load more is turned on, while pull-down refresh is turned off.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.updateRefreshTime();
        // The id 111 is passed when the listener is registered. Neither onRefresh nor onLoadMore
        // reads its id argument.
        listView.setXListViewListener(this, 111);
        adapter = new EvaluationAdapter();
        listView.setAdapter(adapter);

        myEvaluate = (TextView) view.findViewById(R.id.my_evaluate);
        speedRatingText = (TextView) view.findViewById(R.id.tv_rating1);
        attitudeRatingText = (TextView) view.findViewById(R.id.tv_rating2);
        safetyRatingText = (TextView) view.findViewById(R.id.tv_rating3);

        speedRatingBar = (RatingBar) view.findViewById(R.id.rating1);
        attitudeRatingBar = (RatingBar) view.findViewById(R.id.rating2);
        safetyRatingBar = (RatingBar) view.findViewById(R.id.rating3);

        speedRatingBar.setClickable(false);
        attitudeRatingBar.setClickable(false);
        safetyRatingBar.setClickable(false);


        rootView = view;
        // Shows an answer that came before the view existed. At that time showEvaluationInfo
        // returned early after only storing it.
        if (keptInfo != null) {
            showEvaluationInfo(keptInfo);
        }
        return view;
    }

    /**
     * Draws one row for each entry of the fragment's evaluations list and reuses row views through
     * a ViewHolder kept in the view tag. getItem returns the position, not the evaluation.
     */
    private class EvaluationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return evaluations.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView != null) {
                // A recycled row already carries its holder in its tag, so the lookups below run
                // only when a row is first inflated.
                holder = (ViewHolder) convertView.getTag();

            } else {
                // With a null parent, the layout attributes on the row's root in the XML are not
                // applied as layout params. hostContext comes from BaseFragment.
                convertView = LayoutInflater.from(hostContext)
                        .inflate(R.layout.item_company_evaluate, null);
                holder = new ViewHolder();

                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.realNameIcon = convertView.findViewById(R.id.ic_shi);
                holder.companyAuthIcon = convertView.findViewById(R.id.ic_real_company);
                holder.ratingBar = (MyRatingBar) convertView.findViewById(R.id.ratingBar);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
                convertView.setTag(holder);
            }

            LCLOrderEvaluation evaluation = evaluations.get(position);
            holder.nameText.setText(evaluation.name);
            holder.ratingBar.setStarClickable(false);
            // The rating is set only for values above 0 and up to 10, halved as in the summary, so
            // 8 shows four stars.
            if (evaluation.starAvg <= 10 && evaluation.starAvg > 0) {
                try {
                    holder.ratingBar.setRating((evaluation.starAvg / 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.timeText.setText(DateUtils.formatTime(evaluation.createTime));
            holder.remarkText.setText(evaluation.detail);

            holder.realNameIcon.setVisibility(evaluation.realNameAuth ? View.VISIBLE : View.GONE);

            holder.companyAuthIcon.setVisibility(evaluation.companyAuth ? View.VISIBLE : View.GONE);

            return convertView;
        }

    }

    /**
     * Caches the child views of one row. It is made once for each inflated row and kept in that
     * row's tag.
     */
    class ViewHolder {
        public View realNameIcon, companyAuthIcon;
        public TextView nameText, timeText, remarkText;
        public MyRatingBar ratingBar;
    }
}
