/*
 * Runs an image query on a background thread while the fragment is started, and reports back to
 * the main thread through a Handler. onStart creates the Handler and a ContentObserver on the
 * external images URI, then calls loadFiles, which ends any running loader thread and starts a new
 * ImageLoaderRunnable. The runnable posts a started message only while adapter is null, calls the
 * subclass's fetchFromCursor, then posts a completed message. The handler toggles the progress bar
 * and calls fetchCompleted only when the list has no adapter yet. onStop ends the thread and drops
 * the observer and handler, so the views from onCreateView must exist before onStart.
 */
package com.example.gallery.ui;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsato.selfiecamera.R;
import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.norsato.selfiecamera.utility.AppUtilityMethods;

public abstract class FilesBaseFragment extends Fragment {

    /**
     * Message codes for the Handler built in onStart: the loader sends FETCH_STARTED before
     * querying and FETCH_COMPLETED after.
     */
    private final int FETCH_COMPLETED = 2002;
    private final int FETCH_STARTED = 2001;

    protected RecyclerView recyclerView;
    protected RecyclerView recyclerViewSelected;

    protected ProgressBar progressBar;

    protected TextView txtNoItems;

    /**
     * Set by the subclass; while it is null the load counts as the first one, the only one that
     * shows the progress bar.
     */
    protected CustomImageSelectBucketAdapter adapter;

    protected ContentObserver observer;
    protected Handler handler;
    /**
     * Current loader; loadFiles replaces it only after abortLoading has waited for the previous
     * one to end.
     */
    protected Thread thread;

    protected AppUtilityMethods utils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = AppUtilityMethods.getInstance();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_photos, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerViewSelected = view.findViewById(R.id.recyclerViewSelected);
        progressBar = view.findViewById(R.id.progressBar);
        txtNoItems = view.findViewById(R.id.txtNoItems);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
        // The Handler binds to the thread running onStart, the main thread, so both message
        // handling and the observer's onChange below run there and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FETCH_STARTED:
                        progressBar.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        break;
                    case FETCH_COMPLETED:
                        progressBar.setVisibility(View.GONE);
                        // Later reloads find an adapter already attached and leave it in place, so
                        // the subclass must refresh that adapter itself.
                        if (recyclerView.getAdapter() == null) {
                            fetchCompleted();
                            Log.e("2002", "2002");

                        } else {
                            Log.e("progressBar", "progressBar");

                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Any change to external images reruns the whole query.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                loadFiles();
            }
        };

        // Passing false for notifyForDescendants limits notifications to this URI itself rather
        // than URIs beneath it.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);

        loadFiles();
    }

    /**
     * Ending the old thread before starting a new one keeps at most one loader alive, and blocks
     * the caller until the old one returns.
     */
    private void loadFiles() {
        abortLoading();

        thread = new Thread(new ImageLoaderRunnable());

        thread.start();
    }

    private void abortLoading() {
        // interrupt only sets a flag that the loader checks; join then waits on the calling thread
        // until the loader returns.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();

            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The loader is ended before handler is cleared, because the loader thread uses handler to
        // send its messages.
        abortLoading();

        getActivity().getContentResolver().unregisterContentObserver(observer);
        observer = null;

        if (handler != null) {
            // A null token removes every pending message and posted Runnable, so no stale result
            // reaches the views after stop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ImageLoaderRunnable implements Runnable {

        @Override
        public void run() {

            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // A null adapter means nothing is on screen yet, so only then is the spinner shown.
            if (adapter == null) {

                Message msg = handler.obtainMessage();
                msg.what = FETCH_STARTED;
                msg.sendToTarget();
            }

            if (!Thread.interrupted()) {

                fetchFromCursor();

                Message msg = handler.obtainMessage();
                msg.what = FETCH_COMPLETED;
                msg.sendToTarget();

                if (Thread.interrupted()) {
                    return;
                }
            }
        }
    }

    /**
     * Runs on the loader thread; it must not touch views directly and must post its results
     * through handler.
     */
    protected abstract void fetchFromCursor();

    /**
     * Called on the main thread when loading completes and the RecyclerView has no adapter.
     */
    protected abstract void fetchCompleted();


}
