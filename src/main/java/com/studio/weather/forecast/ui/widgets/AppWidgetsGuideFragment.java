/*
 * Walks the user through four guide steps in a ViewPager, with a dot indicator and one next
 * button. onViewCreated builds the steps and passes them to GuidePagerAdapter, and the indicator
 * follows the pager. Each page change updates the button's label and icon. On the last page the
 * button calls the host activity's back handling, which pops this fragment and lets the activity
 * restore its title and menu. View fields are bound in onCreateView and released in onDestroyView.
 */
package com.studio.weather.forecast.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.storevn.weather.forecast.prp.R;
import com.studio.weather.forecast.ui.base.BaseFragment;
import com.studio.weather.forecast.ui.custom.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AppWidgetsGuideFragment extends BaseFragment {
  @BindView(R.id.pager_widget_guide) ViewPager pagerWidgetGuide;

  @BindView(R.id.circle_pager) CirclePageIndicator circlePager;

  @BindView(R.id.tv_next_guide) TextView tvNextGuide;

  @BindView(R.id.iv_next_guide) AppCompatImageView ivNextGuide;

  private Unbinder unbinder;

  private GuidePagerAdapter pagerAdapter;

  /**
   * onNextGuide and updateNextButton read this list to find the last page, so it must be filled
   * before either of them runs.
   */
  private List<GuideStep> steps = new ArrayList<>();

  private Context context;

  private void populateSteps() {
    // Clearing first keeps a recreated view from adding a second set of four steps to the same
    // list.
    steps.clear();
    steps.add(new GuideStep(getString(R.string.lbl_guide_app_widgets_step_0), R.drawable.guide_step_0));
    steps.add(new GuideStep(getString(R.string.lbl_guide_app_widgets_step_1), R.drawable.guide_step_1));
    steps.add(new GuideStep(getString(R.string.lbl_guide_app_widgets_step_2), R.drawable.guide_step_2));
    steps.add(new GuideStep(getString(R.string.lbl_guide_app_widgets_step_3), R.drawable.guide_step_3));
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_widget_guide, container, false);

    // Kept so onDestroyView can drop the view references when the view is destroyed while the
    // fragment lives on.
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @OnClick(R.id.ll_next_page) void onNextGuide() {
    // With four steps the last index is 3: a tap on page 3 closes the guide, and on any other page
    // it moves one page ahead, for example from 1 to 2.
    if (pagerWidgetGuide.getCurrentItem() == steps.size() - 1) {
      getActivity().onBackPressed();
    } else {
      pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
    }
  }

  public static AppWidgetsGuideFragment newInstance() {

    Bundle args = new Bundle();

    AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
    // The bundle is empty; the fragment reads no arguments.
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    circlePager.setStrokeColor(getResources().getColor(R.color.white));
    circlePager.setFillColor(getResources().getColor(R.color.white));

    // The steps must exist before the adapter is built and before updateNextButton(0) compares
    // against their count.
    populateSteps();
    this.pagerAdapter = new GuidePagerAdapter(getChildFragmentManager(), steps);
    pagerWidgetGuide.setAdapter(pagerAdapter);
    circlePager.setViewPager(pagerWidgetGuide);

    // The page listener fires only on changes, so the button for the first page is set here.
    updateNextButton(0);
    pagerWidgetGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        updateNextButton(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void updateNextButton(int position) {
    // The last page shows the confirmation label with a check icon; every other page shows next
    // with an arrow.
    if (position == steps.size() - 1) {
      tvNextGuide.setText(getString(R.string.action_ok_got_it));
      ivNextGuide.setImageResource(R.drawable.ic_check_black_24dp);
    } else {
      tvNextGuide.setText(getString(R.string.action_next));
      ivNextGuide.setImageResource(R.drawable.ic_arrow_right_black_24dp);
    }
  }
}
