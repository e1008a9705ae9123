/*
 * Shows a horizontal row of member products with a buy button and a fail placeholder, fetched on
 * demand and preselected by product code. setData opens or closes the view. A non-null
 * FragmentManager starts loadProducts, whose callback is posted to the main handler, fills the
 * ProductRow adapter and schedules selectDefaultProduct. A null one reports the page-show event,
 * stops ad charging and hides the view. Card focus and QR state go through the ProductRow adapter,
 * while the buy button's key listener and onItemAction hand left-edge moves to overStepListener.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import api.market.Product;

import app.base.AppContext;
import app.base.BaseFragment;
import app.account.AccountManager;
import app.charge.AdChargeManager;
import app.device.DeviceInfo;
import app.util.AnimationUtil;
import app.util.MainHandler;
import common.util.FileHashUtil;
import app.channel.row.BaseRowPresenter;
import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemClickListener;
import app.leanback.listener.ItemFocusListener;
import app.maincontent2.RightsDialog;
import app.ui.leanback.presenter.ProductRow;

import com.kklive.sun.R;
import com.norrovex.base.data.DataUploader;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.CarveLineLFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductView extends CarveLineLFrameLayout implements View.OnKeyListener , ItemActionListener, ItemClickListener {

    public ProgressBar progressBar;
    public HorizontalGridView gridView;
    public TextView buyButton;
    public BaseRowPresenter adapter;
    public FragmentManager fragmentManager;
    /**
     * Product code to preselect after the next load; cleared by selectDefaultProduct once it has
     * been applied.
     */
    public String productCode;
    /**
     * Pending grid position for the next selectDefaultProduct; -1 means none, and it is reset to
     * -1 after being consumed.
     */
    public int selectedIndex = -1;
    public View failContainer;
    /**
     * Set on each setData call; reportPageShow measures the stay time from it.
     */
    public long enterTime = 0;
    public String source = "";
    public String adGid = "";
    public ItemActionListener overStepListener =null;
    public String sessionId = "";

    public ProductView(Context context) {
        this(context, null);
    }

    public ProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, which looks up the inflated children by id.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }

    /**
     * Overridable so a subclass can inflate a different layout that keeps the same view ids.
     */
    public int getLayoutId(){
        return R.layout.view_product;
    }

    private void onButtonClick(View v) {
        RightsDialog.show(fragmentManager);
    }


    public void showFailContainer() {
        failContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the member_page_show event with the channel source, the stay time in whole seconds and
     * adGid under the sessionId key.
     */
    public final void reportPageShow(){
        Map<String,Object> map = new HashMap<>();
        if(!TextUtils.isEmpty(source)){
            // The keywords splash, channel and dialog are replaced with display labels, and the
            // result is written back into source.
            source = source.replace("splash","开机广告");
            source = source.replace("channel","频道列表");
            source = source.replace("dialog","弹窗广告");
        }
        map.put("source", source);
        // Integer division truncates, so 12,900 ms since enterTime reports 12.
        map.put("stayTime",(System.currentTimeMillis() - enterTime)/1000);
        map.put("sessionId",adGid);
        DataUploader.uploadUm(AppContext.appContext,"member_page_show",map);
    }

    @Override
    public boolean onItemAction(View itemView, Presenter.ViewHolder holder, int action) {
        // Action code 3 moves focus from the product cards down to the buy button.
        if(action == 3){
            buyButton.requestFocus();
            return true;
        }
        // Action code 0 is forwarded to overStepListener and counted as handled even when no
        // listener is set.
        if(action == 0){
            if(overStepListener!=null){
                overStepListener.onItemAction(itemView,holder,action);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View itemView, int position, Presenter.ViewHolder holder, Object itemData) {
        bindItem(holder,position);
    }

    public View getGirdView(){
        return gridView;
    }

    public int getGridSelectIndex(){
        return gridView.getSelectedPosition();
    }

    /**
     * Has no effect unless the adapter is a ProductRow; the flag is passed through to showQrAt.
     */
    public void selectItem(int position,boolean flag){
        if ((adapter instanceof ProductRow)) {
            ((ProductRow) adapter).showQrAt(position, flag);
        }
    }
    /**
     * Only a ProductRow adapter can restyle a card; for other adapters this does nothing.
     */
    public void setItemFocus(boolean focus, boolean selected, int position) {
        if ((adapter instanceof ProductRow)) {
            ((ProductRow) adapter).updateItemAt(focus, selected, position);
        }
    }

    public int  getGridChildCount(){
        return gridView.getChildCount();
    }

    public boolean hasGridFocus(){
        return gridView.hasFocus();
    }

    public void requestGridFocus(){
        gridView.requestFocus();
    }

    /**
     * True when focus is on the buy button or anywhere inside the product grid.
     */
    public boolean hasFocusInside(){
        return (buyButton != null && buyButton.hasFocus()) || hasGridFocus();
    }

    /**
     * Installed on the buy button; only key-down events are handled, so key-up events fall
     * through.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() != KeyEvent.ACTION_DOWN){
            return false;
        }
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_UP: {
                if(getGridChildCount()>0) {
                    // Up moves focus to the grid only when it has laid-out children, but the key
                    // is consumed either way, so focus never leaves upward.
                    requestGridFocus();
                }
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Down and right are consumed so focus stays on the button.
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(overStepListener!=null){
                    // Left is handed to overStepListener as action 0 with no view or holder;
                    // without a listener the key is not consumed.
                    return overStepListener.onItemAction(null,null,0);
                }
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Creates the adapter that initViews goes on to configure, so it must run first there.
     */
    public void initGrid(){
        adapter = new ProductRow();
        adapter.setOnItemViewClickedListener(this);
        gridView = findViewById(R.id.product_hg);
        gridView.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleHeight(15));
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(adapter);
    }

    public final void initViews(){
        progressBar = findViewById(R.id.product_pregress);
        failContainer = findViewById(R.id.product_fail_container);
        initGrid();
        adapter.setOnItemViewFocusedListener(new ItemFocusListener() {
            // Index of the card that last gained focus; -1 until the first focus event seeds it
            // from the grid's selected position.
            private int lastIndex = -1;
            @Override
            public void onItemFocus(View itemView, Presenter.ViewHolder holder, Object itemData, int pos, boolean focus) {
                // On focus loss the card stays marked selected but unfocused, so the grid still
                // shows which product is chosen.
                if(!focus){
                    setItemFocus(false,true, pos);
                    AnimationUtil.playSurprise(holder.view,focus);
                    return;
                }
                if(lastIndex<0){
                    lastIndex = getGridSelectIndex();
                }
                // Clears the styling of the previously focused card. For example, with lastIndex 1
                // and focus moving to 2, card 1 becomes unfocused and unselected, and card 2
                // becomes focused and selected.
                if(lastIndex != pos){
                    setItemFocus(false,false, lastIndex);
                }
                setItemFocus(true,true, pos);
                lastIndex = pos;
                AnimationUtil.playSurprise(holder.view,focus);
            }
        });
        adapter.setItemActionListener(this);
        buyButton = findViewById(R.id.product_btn);
        // The buy button opens the rights dialog with the FragmentManager given in setData.
        buyButton.setOnClickListener(v -> {
            onButtonClick(v);
        });
        buyButton.setOnKeyListener(this);
    }

    public void setAdGid(String gid){
        adGid = gid;
    }
    public void setOverStep(ItemActionListener listener){
        overStepListener = listener;
    }

    public final void loadProducts() {
        progressBar.setVisibility(View.VISIBLE);
        AccountManager.getInstance().requestProducts(new AccountManager.ProductsCallback() {
            @Override
            public void onProducts(List<Product.MemberProduct> products) {
                // The callback result is applied on the main thread because it touches views.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        if (products == null || products.isEmpty()) {
                            showFailContainer();
                        } else {
                            // Looks for the card whose product code equals productCode. If none
                            // matches, it falls back to index 1 when there are at least two
                            // products, else 0. For example, with three products and no match,
                            // selectedIndex becomes 1.
                            if(!TextUtils.isEmpty(productCode)){
                                for (int i =0;i<products.size();i++){
                                    Product.MemberProduct product = products.get(i);
                                    if(product!=null && TextUtils.equals(product.getPCode(),productCode)){
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                                if (selectedIndex < 0 || selectedIndex >= products.size()) {
                                    selectedIndex = products.size()>1?1:0;
                                }
                            }
                            // A new session id is made and passed to ProductRow before the items
                            // are set.
                            updateSessionId();
                            adapter.setItems(products);
                            failContainer.setVisibility(View.GONE);
                            // Runs after setItems so the adapter's item count reflects the new
                            // products.
                            selectDefaultProduct();
                        }
                    }
                });
            }
        });
    }

    public final void selectDefaultProduct() {
        // Runs 60 ms later on the grid's message queue, reading the item count at that time.
        getGirdView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int itemCount = adapter.getItemCount();
                    int defaultIndex = itemCount > 1 ? 1 : 0;
                    int selectIndex = defaultIndex;
                    boolean hasLast = false;
                    // A pending selectedIndex is used once: it is reset to -1 and productCode to
                    // null, so later calls fall back to the default index.
                    if (selectedIndex >= 0 && selectedIndex < itemCount) {
                        selectIndex = selectedIndex;
                        hasLast = true;
                        selectedIndex = -1;
                        productCode = null;
                    }
                    // While the grid already has focus, its position is left alone and only the QR
                    // state of the default card is updated.
                    if (hasGridFocus()) {
                        selectItem(defaultIndex, defaultIndex==getGridSelectIndex());
                    } else {
                        int lastIndex = getGridSelectIndex();
                        // Unmarks the previously selected card before moving. For example, with
                        // four items, pending index 2 and current position 0, card 0 is cleared,
                        // position 2 is selected and focused, and selectItem(1, false) runs.
                        if (lastIndex != selectIndex) {
                            setItemFocus(false, false, lastIndex);
                        }
                        setGridPosition(selectIndex);
                        // Focus is taken only when a preselected product was applied; otherwise
                        // the card is only shown as selected.
                        if(hasLast){
                            requestGridFocus();
                        }else{
                            setItemFocus(false, true, selectIndex);
                        }
                        selectItem(defaultIndex, defaultIndex==selectIndex);
                    }
                } catch (Exception exception) {
                }
            }
        }, 60L);
    }

    public void bindItem(Presenter.ViewHolder holder, int position) {
        if ((adapter instanceof ProductRow)) {
            ((ProductRow) adapter).bindQrView(holder,position);
        }
    }

    /**
     * Returns true only when focus went to the grid; falling back to the buy button still returns
     * false, and a hidden view takes no focus.
     */
    public boolean requestDefaultFocus(){
        if(ProductView.this.getVisibility() != View.VISIBLE){
            return false;
        }
        if(getGirdView()!=null && getGridChildCount()>0) {
            requestGridFocus();
            return true;
        }
        if(buyButton!=null){
            buyButton.requestFocus();
        }
        return false;
    }

    public void setGridPosition(int pos){
        gridView.setSelectedPosition(pos);
    }

    public void updateSessionId(){
        // Hashes the device id plus "/" plus the current millisecond time, so each load gets a
        // different id, which ProductRow receives together with adGid.
        sessionId = FileHashUtil.hash(DeviceInfo.getInstance(AppContext.appContext).getDeviceId()+"/"+System.currentTimeMillis());
        if ((adapter instanceof ProductRow)) {
            ((ProductRow) adapter).setSourceInfo(adGid,sessionId);
        }
    }

    public void setData(FragmentManager manager, String productCode) {
        // Passing null after a non-null manager closes the page, and the report runs before
        // enterTime is overwritten so the stay time covers the whole visit.
        if(fragmentManager!=null && manager==null){
            reportPageShow();
        }
        enterTime = System.currentTimeMillis();
        this.fragmentManager = manager;
        this.productCode = productCode;
        // Old products are cleared first so a reopen never shows the previous list while loading.
        if(adapter!=null){
            adapter.setItems(new ArrayList<>());
        }
        // A null manager hides the view, stops ad charging and clears adGid; without an adapter
        // the view is only hidden.
        if (adapter == null || manager == null) {
            if(manager==null) {
                AdChargeManager.getInstance().stop();
            }
            adGid = "";
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The source is taken from the current channel key each time the page opens.
        source = BaseFragment.getChannelKey();
        progressBar.setVisibility(View.GONE);
        failContainer.setVisibility(View.GONE);
        loadProducts();
    }

    /** Drops the product rows and any pending product selection once the page is closed. */
    public void release() {
        selectedIndex = -1;
        productCode = null;
        if (adapter != null) {
            adapter.setItems(new ArrayList<>());
        }
    }

}
