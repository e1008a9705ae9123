/*
 * Presents purchasable member products in a row. ProductItemPresenter binds the name, formatted
 * price, struck-through previous price and description. applyProductState styles the arrow, the
 * price background and the text colours from the available and focused flags. updateProductAt lets
 * the row restyle one bound item by index and hands back its product. Binding always starts from
 * the unavailable, unfocused style.
 */
package app.ui.leanback.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.market.Product;

import app.channel.row.BaseRowPresenter;
import app.util.PriceFormatter;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.ProductArrowView;

public class ProductRowPresenter extends BaseRowPresenter {
    @Override
    public Presenter createPresenter() {
        return new ProductItemPresenter();
    }

    /**
     * Restyles the item at productIndex and returns its product. It returns null for a negative
     * index, an index above getItemCount, or when the lookup does not yield a ProductViewHolder
     * bound to a Product.MemberProduct.
     */
    public Product.MemberProduct updateProductAt(boolean available, boolean focused, int productIndex) {
        if (productIndex < 0 || productIndex > getItemCount()) {
            return null;
        }
        Presenter.ViewHolder viewHolder = getViewHolder(productIndex);
        Object item = getItem(productIndex);
        if ((viewHolder instanceof ProductViewHolder) && (item instanceof Product.MemberProduct)) {
            ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
            Product.MemberProduct memberProduct = (Product.MemberProduct) item;
            applyProductState(available, focused, productViewHolder, memberProduct);
            return memberProduct;
        }
        return null;
    }

    public static class ProductItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // One fixed layout is used for every product, scaled once when it is created.
            int layoutId = R.layout.item_product_lx;
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            ScaleSizeUtil.getInstance().scaleView(viewItem);
            return new ProductViewHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if ((viewHolder instanceof ProductViewHolder) && (item instanceof Product.MemberProduct)) {
                ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;
                Product.MemberProduct product = (Product.MemberProduct) item;
                productViewHolder.getNameView(productViewHolder).setText(product.getName());
                String priceText = PriceFormatter.format(product.getPrice());
                productViewHolder.getPriceView(productViewHolder).setText(priceText);
                // The previous price gets a fixed prefix character. Its strike-through is added by
                // applyProductState, which must run after this text is set.
                productViewHolder.getOldPriceView(productViewHolder).setText("\uffe5" + PriceFormatter.format(product.getDPrice()));
                productViewHolder.getDescribeView(productViewHolder).setText(product.getPriceDesc());
                // Every bind starts from the unavailable, unfocused style; updateProductAt changes
                // it later.
                applyProductState(false, false, productViewHolder, product);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

    }

    /**
     * Holds the product item's child views; the static getters return these fields unchanged.
     */
    public static class ProductViewHolder extends Presenter.ViewHolder {
        public ProductArrowView arrowView;
        public View priceContainer;
        public TextView unitView;
        public TextView priceView;
        public TextView oldPriceView;
        public TextView describeView;
        public TextView nameView;

        public ProductViewHolder(View view) {
            super(view);
            arrowView = view.findViewById(R.id.item_product_namebg);
            priceContainer = view.findViewById(R.id.item_product_pricecontainer);
            unitView = view.findViewById(R.id.item_product_unit);
            priceView = view.findViewById(R.id.item_product_price);
            oldPriceView = view.findViewById(R.id.item_product_oprice);
            describeView = view.findViewById(R.id.item_product_describe);
            nameView = view.findViewById(R.id.item_product_name);
        }

        public static ProductArrowView getArrowView(ProductViewHolder viewHolder) {
            return viewHolder.arrowView;
        }

        public static View getPriceContainer(ProductViewHolder viewHolder) {
            return viewHolder.priceContainer;
        }

        public static TextView getUnitView(ProductViewHolder viewHolder) {
            return viewHolder.unitView;
        }

        public static TextView getPriceView(ProductViewHolder viewHolder) {
            return viewHolder.priceView;
        }

        public static TextView getOldPriceView(ProductViewHolder viewHolder) {
            return viewHolder.oldPriceView;
        }

        public static TextView getDescribeView(ProductViewHolder viewHolder) {
            return viewHolder.describeView;
        }

        public static TextView getNameView(ProductViewHolder viewHolder) {
            return viewHolder.nameView;
        }

    }

    /**
     * When available is set, it picks the highlighted arrow colours, the price and description
     * backgrounds and color_crumb text. When it is not set, focused only chooses between two arrow
     * colour values and the price_select background, and the text stays white_80.
     */
    public static void applyProductState(boolean available, boolean focused, ProductViewHolder viewHolder, Product.MemberProduct product) {
        // Either argument missing leaves the item unchanged.
        if (viewHolder == null || product == null) {
            return;
        }
        if (available) {
            // In the two unavailable cases both arrow colours are the same value; the focus flag
            // is passed to the arrow in every case.
            ProductViewHolder.getArrowView(viewHolder).setArrowColors(-3639, -271219, focused);
        } else if (focused) {
            ProductViewHolder.getArrowView(viewHolder).setArrowColors(1728053247, 1728053247, focused);
        } else {
            ProductViewHolder.getArrowView(viewHolder).setArrowColors(872415231, 872415231, focused);
        }
        int priceBg = R.drawable.bg_item_lxproduct_price;
        if (available) {
            priceBg = R.drawable.bg_item_lxproduct_pricefocus;
        } else if (focused) {
            priceBg = R.drawable.bg_item_lxproduct_price_select;
        }
        ProductViewHolder.getPriceContainer(viewHolder).setBackgroundResource(priceBg);
        ProductViewHolder.getDescribeView(viewHolder).setBackgroundResource(available ? R.drawable.bg_item_commonwhite40 : 0);
        Context context = ProductViewHolder.getPriceView(viewHolder).getContext();
        int textColor = context.getResources().getColor(available ? R.color.color_crumb : R.color.white_80);
        ProductViewHolder.getUnitView(viewHolder).setTextColor(textColor);
        ProductViewHolder.getPriceView(viewHolder).setTextColor(textColor);
        ProductViewHolder.getOldPriceView(viewHolder).setTextColor(textColor);
        // The description's selected state follows focus.
        ProductViewHolder.getDescribeView(viewHolder).setSelected(focused);
        // Strike-through is rebuilt from the current text on every call, so the old price stays
        // struck after each restyle.
        applyStrikeThrough(ProductViewHolder.getOldPriceView(viewHolder));
        ProductViewHolder.getDescribeView(viewHolder).setTextColor(textColor);
        ProductViewHolder.getNameView(viewHolder).setTextColor(textColor);
    }

    /**
     * Replaces the text with a span striking through its whole length; empty text is set back to
     * an empty string, and a null view is ignored.
     */
    public static void applyStrikeThrough(TextView view) {
        if (view == null) {
            return;
        }
        // Only the plain characters are kept; any spans already on the text are dropped before the
        // new one is added.
        String text = view.getText().toString();
        if (TextUtils.isEmpty(text)) {
            view.setText("");
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), 33);
        view.setText(spannableString);
    }

}
