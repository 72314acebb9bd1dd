/*
 * Shows a searchable, paged list of support documents fetched from a gateway web service, with a
 * suggestion dropdown built from the loaded titles and contents. newInstance stores the starting
 * list and keyword in static fields, and onCreateView copies them into this instance's working
 * list, builds the views and runs a first search at once. Typing, the search icon and scrolling to
 * the end each update the shared keyword and page, then start CallWSAsynTask, whose onPostExecute
 * either replaces or appends results and rebuilds the suggestions. The static isAuto flag decides
 * whether a request shows a blocking progress dialog. Tapping a post logs the view through a
 * second task and opens a detail fragment.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.Service;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.RequestGatewayWS;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter.PostViewAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.adapter.SearchAdapter;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object.DataPost;
import com.jalrolix.bss.viettelpos.vtc.fragment.supportChannel.object.ItemSearch;

import java.util.ArrayList;
import java.util.List;

public class ListPostFragment extends Fragment implements PostViewAdapter.onItemClickListener{

    /**
     * Set by newInstance and overwritten after each successful search with only the page just
     * fetched; onLoadMore reads its size to decide whether another page exists. Being static,
     * every instance sees the same value.
     */
    private static List<DataPost> listData;
    /**
     * Shared search text sent as the "keyword" parameter; the text watcher, load-more, suggestion
     * clicks and onStop pass it through subStringSearch after writing it.
     */
    private static String keyword;
    private Activity mActivity;
    private AutoCompleteTextView autoCompleteTextView;
    private ImageView imageViewClearText, imageViewSearch;
    /**
     * Title and content pairs backing arrayAdapter; it is cleared and refilled in place after each
     * search so the adapter picks up new entries through notifyDataSetChanged.
     */
    private ArrayList<ItemSearch> listTextSuggestion;
    private SearchAdapter arrayAdapter;

    private RecyclerView mRecyclerView;
    private PostViewAdapter adapter;
    /**
     * The list the RecyclerView adapter holds; during load-more a null entry sits at its end as a
     * loading row until onPostExecute removes it.
     */
    private List<DataPost> listDataCurrent;
    private RelativeLayout rlSearch;
    /**
     * Zero-based page index sent with each request, reset to 0 for a new search and raised by one
     * per load-more; with size 10 the cap in onLoadMore lets pages 0 to 50 be requested, since 490
     * < 500 still passes at page 49.
     */
    private int page;
    private int size;
    /**
     * True while a load-more request is pending; onPostExecute then removes the placeholder and
     * appends, while false makes it clear the list before adding.
     */
    private boolean isLoadMore;
    /**
     * Read by the CallWSAsynTask constructor: true, as set for searches started by typing, means
     * no progress dialog; load-more, the search icon and onStop set it back to false.
     */
    public static boolean isAuto;

    /**
     * The arguments go into static fields rather than a Bundle, so a later call replaces them for
     * every instance.
     */
    public static ListPostFragment newInstance(ArrayList<DataPost> list, String key) {
        ListPostFragment listPostFragment = new ListPostFragment();
        listData = list;
        keyword = key;
        return listPostFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_post, container, false);
        mActivity = getActivity();
        // The working list and suggestions come from the static listData when there is no saved
        // state, or when this instance has not built them yet.
        if (savedInstanceState == null || listDataCurrent == null) {
            // Copies listData so later searches can clear or extend the working list without
            // touching listData itself; a null listData becomes an empty list first.
            listDataCurrent = new ArrayList<>();
            if (listData == null) {
                listData = new ArrayList<>();
            }
            listDataCurrent.addAll(listData);
            listTextSuggestion = new ArrayList<>();
            for (DataPost dataPost : listData) {
                String title = dataPost.getDocumentTitle();
                String content = dataPost.getContent();
                ItemSearch itemSearch = new ItemSearch(title, content);
                listTextSuggestion.add(itemSearch);
            }
        }
        // Paging restarts at page 0 with 10 items per page every time the view is created.
        page = 0;
        size = 10;
        isLoadMore = false;
        changeActionBar();
        initView(view);
        initListener();
        initAutoComplete();
        setData();
        hideKeyBoard();
        // Tìm kiếm với từ khóa được truyền vào.
        new CallWSAsynTask().execute("1");
        return view;
    }

    private void setData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new PostViewAdapter(layoutManager, mRecyclerView, listDataCurrent, this, mActivity);
        adapter.setLoadMore(new PostViewAdapter.ILoadMore() {
            @Override
            public void onLoadMore() {
                // Load more only when the last fetched page came back full (10 items with size 10).
                if (listDataCurrent != null && listData != null && listData.size() > (size - 1)) {
                    if (size * page < 500) {
                        // The null item is the loading row; it is added before page++ so it shows
                        // while the next request runs.
                        listDataCurrent.add(null);
                        adapter.notifyItemInserted(listDataCurrent.size() - 1);
                        isLoadMore = true;
                        isAuto = false;
                        page++;
                        // Load-more continues with whatever the field holds now, cleaned the same
                        // way as typed text.
                        keyword = autoCompleteTextView.getText().toString().trim();
                        subStringSearch();
                        new CallWSAsynTask().execute("1");
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        isAuto = false;
        // Storing the field text in the static keyword lets a rebuilt view restore it in
        // initAutoComplete and search it again.
        page = 0;
        keyword = autoCompleteTextView.getText().toString().trim();
        subStringSearch();
    }

    private void initListener() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });
        imageViewClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // Setting empty text fires onTextChanged, which hides this button and starts a
                // search with an empty keyword.
                autoCompleteTextView.setText("");
            }
        });
        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                page = 0;
                isLoadMore = false;
                isAuto = false;
                // Emptying the list here clears the screen while the request runs; onPostExecute
                // clears it again because isLoadMore is false.
                listDataCurrent.clear();
                adapter.notifyDataSetChanged();
                keyword = autoCompleteTextView.getText().toString().trim();
                new CallWSAsynTask().execute("1");
            }
        });
    }

    private void initView(View view) {
        rlSearch = view.findViewById(R.id.rl_autocomplete_text);
        autoCompleteTextView = view.findViewById(R.id.auto_text_search);
        imageViewClearText = view.findViewById(R.id.image_view_clear_auto_text);
        imageViewSearch = view.findViewById(R.id.image_view_search);
        mRecyclerView = view.findViewById(R.id.recycler_view_post);
    }

    private void initAutoComplete() {
        // The text is set before the TextWatcher is attached, so this call starts no search; that
        // matters because adapter is still null until setData runs.
        autoCompleteTextView.setText(keyword);
        autoCompleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
            }
        });
        arrayAdapter = new SearchAdapter(mActivity, R.layout.layout_autocompletetext, listTextSuggestion);
        autoCompleteTextView.setAdapter(arrayAdapter);
        // Suggestions drop down only from three characters on, but the watcher below searches on
        // every change, including a change to empty text.
        autoCompleteTextView.setThreshold(3);
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    imageViewClearText.setVisibility(View.VISIBLE);
                } else {
                    imageViewClearText.setVisibility(View.GONE);
                }
                // Each keystroke starts its own request without a progress dialog, resetting to
                // page 0 so the results replace the list.
                isAuto = true;
                page = 0;
                isLoadMore = false;
                keyword = s.toString().trim();
                subStringSearch();
                // Tìm kiếm với từ khóa được đưa vào trong khi auto keyword.
                new CallWSAsynTask().execute("1");
                adapter.setLoaded();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyBoard();
                // Cleans the static keyword again after a suggestion is picked and the keyboard is
                // hidden.
                subStringSearch();
            }
        });
    }

    /**
     * Removes every double and single quote, then cuts to 200 characters; a 205-character keyword
     * holding three quotes becomes 202 characters and is then cut to 200. Needs keyword to be
     * non-null.
     */
    private void subStringSearch() {
        if (keyword.contains("\"")) {
            keyword = keyword.replaceAll("\"", "");
        }
        if (keyword.contains("\'")) {
            keyword = keyword.replaceAll("\'", "");
        }
        if (keyword.length() > 200) {
            keyword = keyword.substring(0, 200);
        }
    }

    private void hideKeyBoard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
        // Clearing focus after hiding the keyboard keeps the field from reopening it right away.
        autoCompleteTextView.clearFocus();
    }

    @Override
    public void onItemClick(int position) {
        // Call WS ghi lại log số lần người dùng click vào nội dung hướng dẫn.
        new CallWSAsynTaskWriteLogClicKItem(position).execute("1");

        hideKeyBoard();
        // position must index listDataCurrent as it stands now; the logging task started above
        // reads the same list position.
        Fragment fragment = FragmentPostDetail.newInstance(listDataCurrent.get(position));
        ReplaceFragment.replaceFragment(mActivity, fragment, false);
    }

    private void changeActionBar() {
        // Replaces the action bar with a custom layout titled with the support channel string; its
        // back and home buttons both go to the home fragment.
        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout btnBack = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtAddressAction = (TextView) actionBar.getCustomView().findViewById(
                R.id.txtAddressActionbar);
        txtAddressAction.setVisibility(View.GONE);
        TextView txtName = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        txtName.setText(getResources().getString(R.string.support_channel));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });
        Button btnHome = (Button) actionBar.getCustomView().findViewById(
                R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplaceFragment.replaceFragmentToHome(mActivity, false);
            }
        });
    }

    /**
     * Runs one document search; doInBackground returns the value of sendRequestWS when the type is
     * 1, 0 when there is no network, and the negated type otherwise, and onPostExecute branches on
     * that sign.
     */
    private class CallWSAsynTask extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req;
        private ProgressDialog progress;

        public CallWSAsynTask() {
            // The constructor runs where the task is created, so the progress dialog is shown
            // before execute is called.
            this.req = new RequestGatewayWS(mActivity);
            if (isAuto) {
                // Do nothing.
            } else {
                progress = new ProgressDialog(mActivity);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.setMessage(mActivity.getResources().getString(
                        R.string.waitting));
                progress.show();
            }
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            if (CommonActivity.isNetworkConnected(mActivity)) {
                // Only type 1 sends searchDocument; any other value returns its negation, so "2"
                // gives -2 and onPostExecute shows getErrorMsg.
                int type = Integer.parseInt(arg0[0]);
                switch (type) {
                    case 1:
                        req.addParam("keyword", keyword);
                        req.addParam("page", String.valueOf(page));
                        req.addParam("size", String.valueOf(size));
                        req.addParam("appId", "1");
                        req.addParam("username", "YOUR_USERNAME");
                        req.addParam("password", "YOUR_PASSWORD");

                        // A readable copy of the request parameters passed along with the call; it
                        // leaves out the password.
                        String rawData = "keyword:" + keyword + ",page:" + page + ",size:" + size + "," + "appId: "
                                + "1" + ",username:" + "YOUR_USERNAME";

                        return req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl"
                                , "searchDocument", "SupportChannelDashboard", "doInBackground", rawData, mActivity);
                }
                return -type;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A positive result means the call went out; the gateway error code then decides, with
            // "0" meaning success.
            if (result > 0) {
                String errorCode = req.getErrorCodeGW();
                if (errorCode != null && errorCode.equals("0")) {
                    switch (result) {
                        case 1:
                            if (isLoadMore) {
                                // After removing the placeholder, the new size equals its old
                                // index, which is why notifyItemRemoved is given size().
                                listDataCurrent.remove(listDataCurrent.size() - 1);
                                adapter.notifyItemRemoved(listDataCurrent.size());
                            } else {
                                listDataCurrent.clear();
                            }
                            // listData now holds only this page; a page shorter than 10 makes
                            // onLoadMore stop asking for more.
                            listData = req.parseXMLToListObject("lstData", DataPost.class);
                            listDataCurrent.addAll(listData);
                            // Suggestions are rebuilt from every accumulated post, skipping those
                            // with a null title or content, unlike the first build in
                            // onCreateView.
                            listTextSuggestion.clear();
                            for (DataPost dataPost : listDataCurrent) {
                                String title = dataPost.getDocumentTitle();
                                String content = dataPost.getContent();
                                if (title != null
                                        && content != null) {
                                    ItemSearch itemSearch = new ItemSearch(title, content);
                                    listTextSuggestion.add(itemSearch);
                                }
                            }
                            arrayAdapter.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                            break;
                    }
                } else {
                    String errorDes = req.getErrorDecription();
                    if (errorDes == null
                            || errorDes.isEmpty()) {
                        String message = "[" + req.getErrorCodeGW() + "] " +
                                getResources().getString(R.string.errorCallWebervice);
                        Dialog dialog = CommonActivity.createAlertDialog(
                                mActivity,
                                message,
                                getResources().getString(R.string.app_name));
                        dialog.show();
                    } else {
                        // Code "3" with a description leads back to login when the dialog is
                        // clicked. With any other code the description is shown in a plain dialog.
                        if (errorCode != null && errorCode.equals("3")) {
                            Dialog dialog = CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + errorDes,
                                    getResources().getString(R.string.app_name),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainActivity.backToLogin(mActivity);
                                        }
                                    });
                            dialog.show();
                        } else {
                            Dialog dialog = CommonActivity.createAlertDialog(
                                    mActivity,
                                    "[" + req.getErrorCodeGW() + "] " + errorDes,
                                    getResources().getString(R.string.app_name));
                            dialog.show();
                        }
                    }
                }
            } else if (result == 0) {
                String message = getResources().getString(R.string.errorNetworkAccess);
                Dialog dialog = CommonActivity.createAlertDialog(
                        mActivity,
                        message, getResources().getString(R.string.app_name));
                dialog.show();
            } else {
                // A negative result comes from an unknown request type, and the message is taken
                // from the request object.
                String message = req.getErrorMsg();
                Dialog dialog = CommonActivity.createAlertDialog(
                        mActivity,
                        message, getResources().getString(R.string.app_name));
                dialog.show();
            }
            // progress is null for tasks started by typing, so it is checked before dismissing;
            // this runs after every branch above.
            if (progress != null
                    && progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    /**
     * Reports that a post was opened by sending VIEW_DOCUMENT with its id and title; the result is
     * ignored apart from closing its progress dialog.
     */
    private class CallWSAsynTaskWriteLogClicKItem extends AsyncTask<String, Byte, Integer> {

        private RequestGatewayWS req;
        private ProgressDialog progress;
        private int position;

        public CallWSAsynTaskWriteLogClicKItem(int position) {
            this.position = position;
            this.req = new RequestGatewayWS(mActivity);
            progress = new ProgressDialog(mActivity);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setMessage(mActivity.getResources().getString(
                    R.string.waitting));
            progress.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            if (CommonActivity.isNetworkConnected(mActivity)) {
                int type = Integer.parseInt(arg0[0]);
                switch (type) {
                    case 1:
                        // Reads listDataCurrent from the background thread when the task runs, not
                        // when it was created.
                        String rawData = "Id:" + listDataCurrent.get(position).getId() + ",tittle:" +
                                listDataCurrent.get(position).getDocumentTitle();
                        return req.sendRequestWS("https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl"
                                , "VIEW_DOCUMENT", "SupportChannelDashboard",
                                "doInBackground", rawData, mActivity);
                }
                return -type;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog closes whatever the result, and no error is shown for this call.
            progress.dismiss();
        }
    }
}
