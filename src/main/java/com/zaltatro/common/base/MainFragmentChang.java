/*
 * Fragment that loads the KtvModule code in the background, shows a loading panel meanwhile, and
 * shows a failure panel with a retry button if loading fails. onCreateView inflates the layout,
 * onViewCreated binds the panels and shows loading, and onActivityCreated starts the first load.
 * The worker thread loads the module, works out how much storage is missing and posts the outcome
 * to the UI thread. On failure, the UI thread picks a message and reports a statistics event.
 * Retry returns to the loading panel and runs the same sequence again.
 */
package com.zaltatro.common.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.fanxing.base.BaseActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.KtvModule;

import plugin2.StorageUtils;

import app.download.event.StatisticsEventAdapter;

/** 
 * @ClassName: MainFragmentChang
 * @Description: 转场dex的主fragment
 */
public class MainFragmentChang extends AbsFrameworkFragment implements View.OnClickListener {

	/**
	 * All five views are looked up in onViewCreated; the show methods null-check them before use.
	 */
	private View  containerView;
	private View backgroundView;
	private View loadingView;
	private View failView;
	private TextView failText;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 425034258768936L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
	return inflater.inflate(R.layout.comm_framework_mainfrag_dex, container,false);
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);

	    containerView = view.findViewById(R.id.main_frag_dex_container);
        backgroundView = view.findViewById(R.id.main_frag_dex_bg);
        loadingView = view.findViewById(R.id.main_frag_dex_loading);
        failView = view.findViewById(R.id.main_frag_dex_fail);
        failText = (TextView) view.findViewById(R.id.dex_fail_text);
        View btnRetry = view.findViewById(R.id.dex_fail_btn_retry);
        btnRetry.setOnClickListener(this);

        showLoadingView();
	}

	private void startLoadDex() {
	    if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425047143670827L).isSupported) {
            return;
        }
		// Loading and the storage query run on a TaskExecutor thread; only view updates are posted
		// back through runOnUiThread.
		TaskExecutor.getInstance().execute(new Runnable(){
			@Override
			public void run(){
				try {
				    KtvModule.loadManager("MainFragmentChang.java#startLoadDex");
				    // Success is judged by isLoaded after the call, not by loadManager returning
				    // normally.
				    boolean result = KtvModule.isLoaded();
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("dex", "result:" + result);
					}
					long size = StorageUtils.getSystemAvailableKb();
					// Megabytes still missing from 10 MB free, treating the returned value as
					// kilobytes. For example, 4096 KB is 4 MB, giving cleanSize 6, while 20480 KB
					// is 20 MB, giving -10. Integer division drops any partial megabyte.
					final int cleanSize = 10 - (int)(size/1024L);
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("dex", "cleanSize:" + cleanSize);
					}
	                final boolean loaded = result;					
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run(){
						      // A successful load only logs here; the panels are not changed in
						      // this branch.
						      if (loaded) {
						    	  //ok这里执行到了就一定有dex
						    	  if (DebugLog.anyLogEnabled) {
						    	      DebugLog.logDebugPair("dex", "reload chang success");
						    	  }
						      } 
						      else {
						  		// A positive cleanSize means less than 10 MB is free, so the
						  		// message names the shortfall; zero or a negative value falls back
						  		// to the generic failure text.
						  		if(cleanSize>0){
					    			showFailView(getString(R.string.dex_fail_lack_of_space,cleanSize));
					    		}
					    		else{
					    			showFailView(getString(R.string.dex_fail_other));
					    		}
						  	    
								// reported as 1 when the BaseActivity constant can be read, else 2
								boolean network = false;
								try {
								    String probe = BaseActivity.CONNECTIVITY_CHANGE_ACTION;
								    network = true;
								} catch (Throwable e) {
								    
								}
					    		
					    		if (DebugLog.anyLogEnabled) {
									DebugLog.logDebugPair("dex", "dex chang fail");
								}
						  	    StatisticsEventAdapter statisticsEventAdapter = new  StatisticsEventAdapter(getActivity());
						  	    // The event label follows the same cleanSize test as the message,
						  	    // and the third argument is 1 or 2 according to the network flag.
						  	    statisticsEventAdapter.reportEvent((cleanSize>0?"空间不足":"其它"), 2, network?1:2);
						      }	
						}
					});						
				}
				catch (Throwable e) {
					// Any Throwable from loading, the storage query or posting ends up here, and
					// no failure panel is shown for it.
					DebugLog.reportException(e);
				}
			}
		});
	}
	
	private void showLoadingView(){
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425038553736233L).isSupported) {
			return;
		}
		if (loadingView != null) {
	        loadingView.setVisibility(View.VISIBLE);
		}
		if (failView != null) {
	        failView.setVisibility(View.GONE);
	    }		
		if (backgroundView != null) {
			// The loading state clears this background resource and dims the container;
			// showFailView reverses both.
			backgroundView.setBackgroundResource(0);
	    }
		if (containerView != null) {
			// #80000000 is black at about half opacity.
			containerView.setBackgroundColor(Color.parseColor("#80000000"));
	    }
	}
	
	private void showFailView(String text){
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 425042848703530L).isSupported) {
			return;
		}
		if (loadingView != null) {
	        loadingView.setVisibility(View.GONE);
		}
		if (failView != null) {
	        failView.setVisibility(View.VISIBLE);
	    }		
		if(failText!=null){
			failText.setText(text);
		}
		if (backgroundView != null) {
			backgroundView.setBackgroundResource(R.drawable.comm_main_layout_bg);
	    }
		if (containerView != null) {
			containerView.setBackgroundColor(0);
	    }		
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the fragment is attached to its activity, which the worker needs for
        // getActivity().runOnUiThread.
        startLoadDex();
    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Retry resets the panels to loading first, then submits a new load task.
		if(id == R.id.dex_fail_btn_retry){
			showLoadingView();
			startLoadDex();
		}
	}
	
}
