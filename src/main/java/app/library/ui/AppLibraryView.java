/*
 * Builds the app library screen: a titled panel with a vertical RecyclerView of apps above a small
 * native ad, plus the fixed category list that the rows and the options dialog share. setAllApp
 * fills the list. Its first call sorts the apps by label and creates the AppAdapter, passing this
 * view as the adapter's listener. The adapter's click handler casts that listener back to this
 * view to reach categories and the context.
 */
package app.library.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphonelauncher.ilauncher.R;
import com.test.app.ads.TemplateView;

import app.ads.AdManager;

import app.library.ui.adapter.AppAdapter;

import app.model.AppInfo;
import app.model.CategoryItem;
import com.test.app.control.widget.BaseAppView;
import com.test.app.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppLibraryView extends BaseAppView implements AppAdapter.AppAdapterListener {
	
	public final RecyclerView appList;
	public AppAdapter adapter;
	public final ArrayList<CategoryItem> categories;
	
	public Activity activity;
	
	public AppLibraryView(Activity activity) {
		super(activity);
		this.activity = activity;
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//to prevent click underLayer
			}
		});
		setTitle(R.string.app_library);
		
		LinearLayout root = getContentLayout();
		RelativeLayout relativeLayout = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		final LinearLayout template =
				(LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.ad_layout_small, null, false);
		relativeLayout.addView(template, params);
		AdManager.getInstance()
				.populateNativeAd(this.activity, (TemplateView) template.findViewById(R.id.templateSmall),
						(RelativeLayout) template.findViewById(R.id.adSmall),
						(FrameLayout) template.findViewById(R.id.qurekaSmall));
		
		appList = new RecyclerView(activity, null);
		RelativeLayout.LayoutParams appListParams =
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		appList.setBackgroundResource(PrefsUtils.isLightTheme(getContext()) ? R.drawable.bg_main : R.drawable.bg_main_dark);
		int width = getResources().getDisplayMetrics().widthPixels;
		// On a 1080 px wide screen the side margins are 43, the top is 43 (1080*4/100 = 43.2,
		// truncated) and the bottom is 54.
		int sideMargin = width/25;
		int topMargin = width*4/100;
		int bottomMargin = width/20;
		appListParams.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);
		// Lays the list out above the view with id llNativeSmall, while the ad block itself is
		// pinned to the bottom by the rule above.
		appListParams.addRule(RelativeLayout.ABOVE, R.id.llNativeSmall);
		relativeLayout.addView(appList, appListParams);
		
		root.addView(relativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		categories = new ArrayList<>();
		// Ids 0 to 7 name categories and -1 stands for undefined, listed last; the adapter matches
		// rows to these by id.
		categories.add(new CategoryItem(0, activity.getString(R.string.game)));
		categories.add(new CategoryItem(1, activity.getString(R.string.audio)));
		categories.add(new CategoryItem(2, activity.getString(R.string.video)));
		categories.add(new CategoryItem(3, activity.getString(R.string.image)));
		categories.add(new CategoryItem(4, activity.getString(R.string.social)));
		categories.add(new CategoryItem(5, activity.getString(R.string.news)));
		categories.add(new CategoryItem(6, activity.getString(R.string.maps)));
		categories.add(new CategoryItem(7, activity.getString(R.string.productivity)));
		categories.add(new CategoryItem(-1, activity.getString(R.string.undefined)));
	}
	
	/**
	 * Only the first call uses allApp: it sorts that list in place, and the adapter keeps the same
	 * list, so AppLibraryItemListener's indexOf finds apps in it. Later calls ignore the argument
	 * and only redraw what the adapter already holds.
	 */
	public void setAllApp(ArrayList<AppInfo> allApp) {
		if (adapter == null) {
			Collections.sort(allApp, new Comparator<AppInfo>() {
				@Override
				public int compare(AppInfo o1, AppInfo o2) {
					// String.compareTo is case sensitive, so "Zoom" sorts before "camera" because
					// uppercase letters have lower code points; a null label throws
					// NullPointerException.
					return o1.label.compareTo(o2.label);
				}
			});
			adapter = new AppAdapter(allApp, categories, this);
			appList.setAdapter(adapter);
			
			appList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		} else {
			if (adapter != null) adapter.notifyDataSetChanged();
		}
	}
}
