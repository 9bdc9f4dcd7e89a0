package com.dordavel.channel.plugin.android.activity.chats;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.chat.utils.ChatUtils;
import com.dordavel.channel.plugin.android.activity.chats.contract.ChatsContract;
import com.dordavel.channel.plugin.android.activity.common.navigation.NavigationView;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.enumerate.StartButtonState;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.selector.ChannelSelector;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.button.ChatStartButton;
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog;
import com.dordavel.channel.plugin.android.view.handler.InfiniteScrollListener;
import com.dordavel.channel.plugin.android.view.scrollview.RecyclerBottomPlaceholderLayout;

public class ChatsActivity extends BaseActivity implements ChatsContract.View, OnChatClickListener {

    // View -----------------------------------------------------------------------
    private NavigationView navigation;

    private View layoutChats; // 채팅방리스트 로딩 성공한 경우 보여주는 view
    private View viewChatsError; // 채팅방 리스트 로딩 실패한 경우 보여주는 view

    private View progressChats;
    private View viewChatsEmpty;

    private ChatStartButton startButton;  // 채팅 시작하기 버튼

    private RecyclerBottomPlaceholderLayout bottomLayoutChats;  // recycler view의 하단 placeholder loading view

    private RecyclerView recyclerViewChats;
    private ChatsAdapter adapter;
    private LinearLayoutManager layoutManager;

    // Presenter ------------------------------------------------------------------
    private ChatsContract.Presenter presenter;

    // Property -------------------------------------------------------------------
    private String page;

    @Override
    protected boolean onCreate() {
        init(R.layout.ch_plugin_activity_chats);

        // The page value is passed to every chat intent this screen opens.
        page = getString("page");

        // navigation
        navigation = findViewById(R.id.ch_navigationChats);
        navigation.addAction(R.drawable.ch_plugin_close_white, view -> Action.invoke(ActionType.EXIT));

        // 채팅방 리스트 로딩 success view
        layoutChats = findViewById(R.id.ch_layoutChats);

        // 채팅방 리스트 로딩 failed view
        viewChatsError = findViewById(R.id.ch_layoutErrorRefreshChats);

        // Adapter, LayoutManager
        adapter = new ChatsAdapter();
        adapter.setListener(this);

        layoutManager = new LinearLayoutManager(this);

        // recycler view - 채팅 리스트
        recyclerViewChats = findViewById(R.id.ch_recyclerViewChats);
        recyclerViewChats.setLayoutManager(layoutManager);
        recyclerViewChats.setAdapter(adapter);
        // With no item animator, list refreshes from the store show at once.
        recyclerViewChats.setItemAnimator(null);
        // Keeps up to 40 recycled views of view type 0 instead of RecyclerView's default of 5.
        recyclerViewChats.getRecycledViewPool().setMaxRecycledViews(0, 40);
        recyclerViewChats.addOnScrollListener(new InfiniteScrollListener() {
            @Override
            public void scrollAttachedToTop() {
            }

            @Override
            public void scrollAttachedToBottom() {
                // Reaching the bottom asks for the next page. The presenter ignores this when
                // there is no next cursor or a fetch is already running.
                presenter.fetchUserChatNext(); // fetchNextAction 있으면 user Chat 업데이트
            }
        });

        // 채팅 시작하기 버튼
        startButton = findViewById(R.id.ch_buttonChatsStartNewChat);
        startButton.setOnClickListener(v -> startNewChat()); // chat activity실행
        ChannelSelector.bindStartButtonState(startButtonState -> Views.setVisibility(startButton,
            startButtonState != StartButtonState.DISABLED)).bind(this); //ButtonState가 DISABLED가 아니면 채팅 시작하기 버튼 보여줌

        // 채팅 로딩 중 view
        progressChats = findViewById(R.id.ch_progressChats);

        // chat 방이 없는 경우 view
        viewChatsEmpty = findViewById(R.id.ch_layoutChatsEmpty);

        // bottom(footer) layout of recycler view
        bottomLayoutChats = findViewById(R.id.ch_bottomLayoutChats);
        // The placeholder needs the recycler to track its bottom.
        bottomLayoutChats.setRecyclerView(recyclerViewChats);

        //ChatsPresenter 생성
        presenter = new ChatsPresenter(this, adapter/*ChatsAdapterContract.View*/, adapter/*ChatsAdapterContract.Model*/);
        bindPresenter(presenter);

        return true;
    }

    @Override
    public boolean isOnTop() {
        // returns true when the `recyclerViewChats` can not scroll further up (scroll 맨 위)
        return !recyclerViewChats.canScrollVertically(-1);
    }

    @Override
    public void scrollToTop() {
        // This jump is not animated. The presenter calls it right after replacing the items.
        layoutManager.scrollToPosition(0); //scroll to position 0
    }

    @Override
    public void onChatsCountChange(int count) {
        // 채팅 리스트 없는 경우 empty view 보여줌
        if (count > 0) {
            recyclerViewChats.setVisibility(View.VISIBLE);
            viewChatsEmpty.setVisibility(View.GONE);
        } else {
            recyclerViewChats.setVisibility(View.GONE);
            viewChatsEmpty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The error view is hidden first. States other than FAILED and COMPLETE only hide it.
     */
    @Override
    public void onUserChatsFetchStateChange(FetchState state) {
        // error layout hide
        viewChatsError.setVisibility(View.GONE);

        switch (state) {
            case FAILED:
                // 실패하면 success layout gone, error view 보여줌
                layoutChats.setVisibility(View.GONE);
                viewChatsError.setVisibility(View.VISIBLE);
                break;
            case COMPLETE:
                progressChats.setVisibility(View.GONE); // progress gone
                layoutChats.setVisibility(View.VISIBLE); //success layout
                break;
        }
    }

    @Override
    public void onChatItemClick(ChatItem item) {
        // 선택된 대화 id를 가진 채팅 activity start
        ChatUtils.createChatActivityIntent(this, page)
                .putExtra("chatContentType", item.getType().toString()) // 채팅내용 타입 key-value 저장
                .putExtra("chatContentId", item.getSubKey()) // 채팅내용 ID key-value 저장
                .startActivityForResult(21); // 채팅 activity 시작
    }

    private void startNewChat() {
        // 새 채팅 activity start
        ChatUtils.createChatActivityIntent(this, page)
            .startActivityForResult(21); // 채팅 activity 시작
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // chat activity result 실행 종료 -> start chat activity without animation
        if (requestCode == 21 && resultCode == 22) {
            ChatUtils.createChatActivityIntent(this, page)
                .setTransition(Transition.NONE) // starts activity without animation
                .startActivityForResult(21);
        }
    }

    @Override
    public void onChatItemLongClick(ChatItem item) {
        // 채팅방 나가기 dialog

        new ChannelDialog(this)
            .setTitle(ResUtils.getString("ch.chat.menu.leave_chat"))
            .setDescription(ResUtils.getString("ch.chat.menu.leave_chat.content"))
            .addButton(ButtonType.CANCEL)
            .addButton(ResUtils.getString("ch.chat.menu.leave"), ResUtils.getColor(R.color.ch_red400), v ->
                presenter.leaveChat(item))
            .allowBackpress(true)
            .show();

    }

}
