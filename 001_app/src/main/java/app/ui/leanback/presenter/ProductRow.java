/*
 * Renders a leanback row of purchasable member products, each card showing name, current and
 * former price, a description and, when selected, a payment QR code requested through
 * AdChargeManager. ProductPresenter binds every card in its plain, unselected look, and
 * updateItemAt, showQrAt and bindQrView later restyle cards by index through the shared static
 * updateItemView. Static fields are shared by all instances: the page source and referrer that go
 * into the QR request key, and a single PriceTickerRunnable that showQrAt posts with a 500 ms
 * delay and that updateItemView and setItems may remove. Two view tags carry state: tag_url_view
 * on animationLine marks the active card, and tag_qr_view on qrImage records which product the
 * shown QR belongs to.
 */
package app.ui.leanback.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import api.market.Product;

import app.channel.row.BaseRowPresenter;
import app.charge.AdChargeManager;
import app.stats.analytics.AnalyticsLogger;
import app.user.common.QrCallback;
import app.net.unsafe.ImageDisplay;
import app.util.AnimationUtil;
import app.util.DeviceUtils;
import app.util.ImageLoader;
import app.util.MainHandler;
import app.util.PriceFormatter;
import app.util.ToastUtil;

import com.kklive.sun.R;
import com.norrovex.base.tickerwidget.PayTickerView;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.widget.PriceLineView;
import com.quatetec.starryskylive.ui.widget.ArrowBubbleView;
import com.quatetec.starryskylive.ui.widget.LinearGradientTextView;
import com.quatetec.starryskylive.ui.widget.ProductQrBackgroundView;

import java.util.Collection;

public class ProductRow extends BaseRowPresenter {

    /**
     * Written by setSourceInfo and read by buildQrKey; because they are static, the values last
     * set by any instance apply to every row.
     */
    public static String pageSource = "";
    public static String pageRef = "";

    /**
     * At most one delayed price roll is tracked across all product rows; obtainTimer reuses it
     * while it is non-null, and the runnable clears it when it runs.
     */
    public static PriceTickerRunnable pendingTimer;

    /**
     * Looks up every child of item_product once at creation, so binding and restyling work on
     * cached references.
     */
    public static class ProductViewHolder extends Presenter.ViewHolder {

        public View root;
        public RelativeLayout priceContainer, qrContainer;
        public ProductQrBackgroundView qrBackground;
        public LinearGradientTextView name, price, oldPrice, describe, pay, unit;
        public PayTickerView priceTicker;
        public ArrowBubbleView priceBackground;
        public ImageView qrImage, tipIcon;
        public TextView payUnit, payWx, tipText;
        public View payWayContainer;
        public PriceLineView animationLine;

        public ProductViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.item_product_root);
            priceContainer = view.findViewById(R.id.item_product_pricecontainer);
            qrContainer = view.findViewById(R.id.item_product_qrcontainer);
            qrBackground = view.findViewById(R.id.item_product_qrbackground);
            name = view.findViewById(R.id.item_product_name);
            price = view.findViewById(R.id.item_product_price);
            priceTicker = view.findViewById(R.id.item_product_priceanim);
            oldPrice = view.findViewById(R.id.item_product_oprice);
            describe = view.findViewById(R.id.item_product_describe);
            pay = view.findViewById(R.id.item_product_pay);
            unit = view.findViewById(R.id.item_product_unit);
            priceBackground = view.findViewById(R.id.item_product_pricebackground);
            qrImage = view.findViewById(R.id.item_product_qrimage);
            payUnit = view.findViewById(R.id.item_product_payunit);
            payWx = view.findViewById(R.id.item_product_paywx);
            tipIcon = view.findViewById(R.id.item_product_tipicon);
            tipText = view.findViewById(R.id.item_product_tiptv);
            payWayContainer = view.findViewById(R.id.item_product_paywaycontainer);
            animationLine = view.findViewById(R.id.item_product_animationline);
        }
    }

    /**
     * Posted by showQrAt to roll the ticker from the discounted price it shows first to the
     * regular price, then hand the display back to the static price view.
     */
    public static class PriceTickerRunnable implements Runnable {

        public ProductViewHolder holder;
        public String priceText;

        public PriceTickerRunnable(ProductViewHolder holder, String priceText) {
            this.holder = holder;
            this.priceText = priceText;
        }

        /**
         * Stops the animation on the price container, the one setPriceContainerState starts; view
         * errors are swallowed so the cleanup in setItems cannot throw.
         */
        public void cancelAnimation() {
            if (holder == null) return;
            try {
                holder.priceContainer.clearAnimation();
                holder.priceContainer.animate().cancel();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            if (holder == null)
                return;
            final PayTickerView ticker = holder.priceTicker;
            // When the roll ends the ticker is finished and hidden, the plain price view is shown
            // again, and refreshState plays the selected-state shake on the price container.
            ticker.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    try {
                        ticker.finishAnimation();
                        holder.price.setVisibility(View.VISIBLE);
                        ticker.setVisibility(View.GONE);
                        refreshState(holder, true);
                    } catch (Exception e) {
                    }
                }
            });
            // Rolls to the regular price with animation; showQrAt set the ticker to the discounted
            // price without animation before posting this.
            ticker.setText(priceText, true);
            // Empties the shared slot so the next showQrAt builds a fresh runnable for its own
            // holder and price instead of reusing this one.
            setPendingTimer(null);
        }
    }

    public static class ProductPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            // Scales the inflated layout to the current screen before the holder caches its
            // children.
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {

            // Holders from another presenter and items that are not member products are left
            // unbound.
            if (viewHolder instanceof ProductViewHolder == false || item instanceof Product.MemberProduct == false)
                return;

            Product.MemberProduct product = (Product.MemberProduct) item;

            ProductViewHolder holder = (ProductViewHolder) viewHolder;
            holder.name.setText(product.getName());
            String priceText = PriceFormatter.format(product.getPrice());
            holder.price.setText(priceText);
            // The ticker's size is rescaled on every bind from 70 design units, and refreshStyle
            // applies it.
            holder.priceTicker.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(70));
            holder.priceTicker.refreshStyle();
            // Only the old price gets the yuan sign prepended; price and pay show the formatted
            // number alone.
            holder.oldPrice.setText("￥" + PriceFormatter.format(product.getDPrice()));
            holder.describe.setText(product.getPriceDesc());
            holder.pay.setText(priceText);

            // Each freshly bound card starts non-VIP and unselected; selection and VIP styling
            // come later through updateItemAt, showQrAt or bindQrView.
            holder.animationLine.setVip(false);

            bindProductState(false, false, holder, product);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    public static void refreshState(ProductViewHolder viewHolder, boolean newPrice) {
        setPriceContainerState(viewHolder, newPrice);
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static PriceTickerRunnable setPendingTimer(PriceTickerRunnable runnable) {
        return pendingTimer = runnable;
    }

    public static void bindProductState(boolean isVip, boolean isSelect, ProductViewHolder viewHolder, Product.MemberProduct item) {
        updateItemView(isVip, isSelect, viewHolder, item);
    }

    /**
     * The flag goes straight to AnimationUtil.playShake; updateItemAt passes false for a
     * deselected card and the ticker's end passes true.
     */
    public static void setPriceContainerState(ProductViewHolder viewHolder, boolean isSelect) {
        if (viewHolder == null) return;
        AnimationUtil.playShake(viewHolder.priceContainer, isSelect);
    }

    /**
     * Deselecting hides the QR and pay method, cancels the ticker, stops the charge manager and
     * returns early. Selecting starts the line animation and requests a new QR only when qrImage's
     * tag does not already hold this product's key, so reselecting the same card does not refetch.
     */
    public static void updateItemView(boolean isVip, boolean isSelect, ProductViewHolder viewHolder, Product.MemberProduct memberProduct) {

        if (viewHolder == null || memberProduct == null)
            return;

        // Resource id 0 clears the background, so VIP cards lose the rounded translucent shape.
        viewHolder.root.setBackgroundResource(isVip ? 0 : R.drawable.bg_shape_white25_radius10);

        viewHolder.priceBackground.updateState(isSelect, isVip);
        viewHolder.qrContainer.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        viewHolder.qrBackground.updateState(isSelect, isVip);

        // The cast requires the card to sit in a RecyclerView; the width grows from 350 to 690
        // design units when selected, making room for the QR area.
        ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) viewHolder.root.getLayoutParams();
        marginLayoutParams.width = ScaleSizeUtil.getInstance().scaleWidth(isSelect ? 690 : 350);
        viewHolder.root.setLayoutParams(marginLayoutParams);

        Resources resources = viewHolder.root.getContext().getResources();
        viewHolder.payWx.setTextColor(resources.getColor(isVip ? R.color.black : R.color.white_80));
        viewHolder.payUnit.setTextColor(resources.getColor(!isVip ? R.color.white_80 : R.color.black));

        viewHolder.tipIcon.setVisibility(View.GONE);
        viewHolder.tipText.setVisibility(View.GONE);

        // True only on the card that showQrAt last marked, because it stores the string of i ==
        // index on every visible card.
        Object tag = viewHolder.animationLine.getTag(R.id.tag_url_view);
        boolean shouldRequest = tag != null && TextUtils.equals(tag.toString(), "true");
        if (isSelect == false) {
            viewHolder.animationLine.stopAnimation();
            // The pending roll is removed only when the active card is deselected; deselecting any
            // other card leaves a scheduled roll in place.
            if (pendingTimer != null && shouldRequest) {
                MainHandler.getInstance().getHandler().removeCallbacks(pendingTimer);
                pendingTimer = null;
            }
            viewHolder.priceTicker.cancelAnimation();
            viewHolder.priceTicker.setVisibility(View.GONE);
            viewHolder.price.setVisibility(View.VISIBLE);
        } else {
            viewHolder.animationLine.setShow(shouldRequest);
            viewHolder.animationLine.startAnimation(isVip);
        }
        viewHolder.priceTicker.applyColors(true, isVip);

        setGradientText(viewHolder.name, isVip, isSelect, false);
        setGradientText(viewHolder.price, isVip, isSelect, false);
        setGradientText(viewHolder.unit, isVip, isSelect, false);
        setGradientText(viewHolder.oldPrice, isVip, isSelect, true);
        setGradientText(viewHolder.describe, isVip, isSelect, false);
        setGradientText(viewHolder.pay, isVip, isSelect, false);


        // Key for the shown QR: the product code, or the displayed name when the code is empty.
        final String channelPId;
        if (TextUtils.isEmpty(memberProduct.getPCode()))
            channelPId = (String) viewHolder.name.getText().toString();
        else
            channelPId = memberProduct.getPCode();

        if (isSelect == false) {
            // Clearing the tag makes the next selection of this card request a fresh QR.
            viewHolder.qrImage.setTag(R.id.tag_qr_view, null);
            viewHolder.qrImage.setVisibility(View.GONE);
            viewHolder.payWayContainer.setVisibility(View.GONE);
            AdChargeManager.getInstance().stop();
            return;
        }

        viewHolder.qrImage.setVisibility(View.VISIBLE);
        viewHolder.payWayContainer.setVisibility(View.VISIBLE);

        //是否为新的商品
        final Object qrTag = viewHolder.qrImage.getTag(R.id.tag_qr_view);
        if (qrTag != null && TextUtils.equals(qrTag.toString(), channelPId)) {
            return;
        }

        // Blanks the previous image before the request so a stale code is not visible while the
        // new one loads.
        try {
            viewHolder.qrImage.setImageDrawable(null);
        } catch (Exception e) {
        }
        AnalyticsLogger.getInstance().log("套餐页支付二维码");
        // The request sends the raw product code even when channelPId fell back to the name,
        // together with the key from buildQrKey; error callbacks change views through MainHandler,
        // while onData loads the image directly.
        AdChargeManager.getInstance().requestPayQr(memberProduct.getPCode(), new QrCallback() {

            @Override
            public void onTimeout() {
                showError(R.drawable.ic_qr_error, buildErrorText("二维码超时\n按【OK键】重新加载"));
                AnalyticsLogger.getInstance().log("支付二维码超时");
            }

            @Override
            public void onError() {
                // onError and onLoadError stop the charge manager before showing the failure;
                // onTimeout and onRefresh only show it.
                AdChargeManager.getInstance().stop();
                showError(R.drawable.ic_qr_error, buildErrorText("二维码加载失败\n按【OK键】重新加载"));
            }

            @Override
            public void onLoadError(int i) {
                AdChargeManager.getInstance().stop();
                showError(R.drawable.ic_qr_error, buildErrorText("二维码加载失败\n按【OK键】重新加载"));
            }

            @Override
            public void onData(QrCodeDataEntity entity) {
                // A response without a URL goes through onError, which also stops the charge
                // manager.
                if (entity == null || entity.getData() == null || TextUtils.isEmpty(entity.getData().getUrl())) {
                    onError();
                    return;
                }
                String url = entity.getData().getUrl();
                // The size passed to loadQrCode is 260 design units of height, scaled to the
                // screen.
                int textSize = ScaleSizeUtil.getInstance().scaleHeight(260);
                ImageLoader.loadQrCode(viewHolder.qrImage, url, textSize, 0);
                // The tag is written only after a successful load, so a later selection of the
                // same product skips the request; showError clears it again.
                viewHolder.qrImage.setTag(R.id.tag_qr_view, channelPId);
            }

            @Override
            public void onLoading(boolean isLoading) {
            }

            @Override
            public void onRefresh() {
                // An expired pay code is shown like a timed-out one.
                onTimeout();
            }

            @Override
            public void onLoginResult(boolean isSucc) {
            }

            // Colors the characters from 9 to 4 before the end and shrinks the last 10; for a
            // 20-character text the color covers indices 11 to 16 and the size 10 to 20. A text
            // too short for these offsets throws inside the try, and the text is returned with
            // whatever spans were already set.
            private SpannableString buildErrorText(String text) {
                SpannableString spannable = new SpannableString(text);
                try {
                    int color = viewHolder.qrContainer.getContext().getResources().getColor(R.color.color_txt);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannable.setSpan(colorSpan, text.length() - 9, text.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    int textSize = ScaleSizeUtil.getInstance().scaleTextSize(22);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize);
                    spannable.setSpan(absoluteSizeSpan, spannable.length() - 10, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                }
                return spannable;
            }

            // Posts to the main handler so the view changes run there; clearing the QR tag first
            // means the next selection of this card requests again.
            private void showError(int icon, SpannableString spannable) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.qrImage.setTag(R.id.tag_qr_view, null);
                        try {
                            viewHolder.qrImage.setVisibility(View.GONE);
                            viewHolder.payWayContainer.setVisibility(View.GONE);

                            viewHolder.tipIcon.setVisibility(View.VISIBLE);
                            viewHolder.tipText.setVisibility(View.VISIBLE);
                            ImageDisplay.display(viewHolder.tipIcon.getContext(), icon, viewHolder.tipIcon, null);
                            viewHolder.tipText.setText(spannable);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, buildQrKey());
    }

    /**
     * Creates a runnable only when none is pending; otherwise returns the existing one, keeping
     * its original holder and price text.
     */
    public static PriceTickerRunnable obtainTimer(ProductViewHolder holder, String priceText) {
        if (pendingTimer == null) {
            pendingTimer = new PriceTickerRunnable(holder, priceText);
        }
        return pendingTimer;
    }

    /**
     * With source home and referrer banner this yields s:product,g:home,p:banner.
     */
    public static String buildQrKey() {
        return String.format("s:%s,g:%s,p:%s", "product", pageSource, pageRef);
    }

    /**
     * Unselected non-VIP text uses white_80 at both ends, so it looks flat; selected text uses the
     * VIP start and end colors, and VIP text always runs from the VIP start color to the spring
     * color. Only oldPrice passes isLineStart as true.
     */
    public static void setGradientText(LinearGradientTextView textView, boolean isVip, boolean isSelect, boolean isLineStart) {
        if (textView == null) return;
        try {
            Resources resources = textView.getContext().getResources();
            int startColor = resources.getColor(isVip ? R.color.color_viptxt_start : (isSelect ? R.color.color_viptxt_start : R.color.white_80));
            int endColor = resources.getColor(isVip ? R.color.color_spring : (isSelect ? R.color.color_viptxt_end : R.color.white_80));
            textView.applyGradient(textView.getText().toString(), startColor, endColor, isLineStart);
        } catch (Exception e) {
        }
    }

    @Override
    public Presenter createPresenter() {
        return new ProductPresenter();
    }

    /**
     * A null or empty list removes the posted roll, stops the price container's animation and
     * drops the runnable, so no roll runs after the row is cleared.
     */
    @Override
    public void setItems(Collection items) {
        super.setItems(items);
        if (items == null || items.isEmpty()) {
            if (pendingTimer != null) {
                MainHandler.getInstance().getHandler().removeCallbacks(pendingTimer);
                pendingTimer.cancelAnimation();
                pendingTimer = null;
            }
        }
    }

    /**
     * Writes the static fields, so the values apply to every ProductRow and to each QR key built
     * afterwards.
     */
    public void setSourceInfo(String source, String refer) {
        this.pageSource = source;
        this.pageRef = refer;
    }

    /**
     * Does nothing when the position has no bound product holder; after restyling, a deselected
     * card also gets setPriceContainerState with false.
     */
    public void updateItemAt(boolean isVip, boolean isSelect, int index) {

        if (index < 0 || index > getItemCount())
            return;

        Presenter.ViewHolder vh = getViewHolder(index);
        Object ii = getItem(index);

        if (vh instanceof ProductViewHolder == false || ii instanceof Product.MemberProduct == false)
            return;

        ProductViewHolder holder = (ProductViewHolder) vh;

        updateItemView(isVip, isSelect, holder, (Product.MemberProduct) ii);

        if (!isSelect)
            setPriceContainerState(holder, false);
    }

    /**
     * Marks index as the active card. For VIP it then shows the discounted price on the ticker at
     * once and schedules the roll to the regular price 500 ms later. Nothing happens while
     * DeviceUtils.isLmvEnabled is true, and a non-VIP call only updates the marker and the line's
     * VIP flag.
     */
    public void showQrAt(int index, boolean isVip) {

        if (index < 0 || index > getItemCount())
            return;

        if (DeviceUtils.isLmvEnabled())
            return;

        // Each visible holder gets "true" or "false", so updateItemView sees exactly one active
        // card among those bound.
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            Presenter.ViewHolder vh = getViewHolder(i);
            if (vh instanceof ProductViewHolder) {
                ((ProductViewHolder) vh).animationLine.setTag(R.id.tag_url_view, String.valueOf(i == index));
            }
        }

        Presenter.ViewHolder vh = getViewHolder(index);
        Object ii = getItem(index);

        if (vh instanceof ProductViewHolder == false || ii instanceof Product.MemberProduct == false)
            return;

        ProductViewHolder holder = (ProductViewHolder) vh;

        holder.animationLine.setVip(isVip);

        // Reads back the flag the line now holds and uses it for the ticker colors.
        boolean isVipColor = holder.animationLine.isVip();

        if (isVip) {

            PayTickerView payTickerView = holder.priceTicker;

            String sourcePriceText = PriceFormatter.format(((Product.MemberProduct) ii).getPrice());
            String targetPriceText = PriceFormatter.format(((Product.MemberProduct) ii).getDPrice());

            // If either price formats to an empty string, the ticker is never shown and no roll is
            // scheduled.
            if (TextUtils.isEmpty(sourcePriceText) || TextUtils.isEmpty(targetPriceText))
                return;

            holder.price.setVisibility(View.INVISIBLE);
            payTickerView.applyColors(true, isVipColor);
            payTickerView.setText(targetPriceText, false);
            payTickerView.setVisibility(View.VISIBLE);

            PriceTickerRunnable runnable = obtainTimer(holder, sourcePriceText);

            MainHandler.getInstance().getHandler().postDelayed(runnable, 500);
        }
    }

    /**
     * Restyles the holder as selected and VIP only while its QR tag is empty, so a QR already
     * shown is kept; both flags are passed as true whatever the caller's state.
     */
    public void bindQrView(Presenter.ViewHolder vh, int index) {

        if (vh instanceof ProductViewHolder == false)
            return;

        Object ii = getItem(index);

        if (ii instanceof Product.MemberProduct == false)
            return;

        Product.MemberProduct item = (Product.MemberProduct) ii;
        ProductViewHolder holder = (ProductViewHolder) vh;

        if (holder.qrImage.getTag(R.id.tag_qr_view) != null)
            return;

        holder.qrImage.setTag(R.id.tag_qr_view, null);
        updateItemView(true, true, holder, item);
    }
}
