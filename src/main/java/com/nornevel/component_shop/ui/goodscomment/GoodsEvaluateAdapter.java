/*
 * Binds one review row for each GoodsEvaluateBean. It looks up the row's views and wires the score
 * radio group, the anonymous checkbox and the content editor so that user input writes back into
 * that item. It then restores the item's saved choices and loads the product image and the
 * attached photo. Tapping the photo only posts a GoodEvaEvent with the row position on the default
 * EventBus. The view fields are shared by all rows and reassigned on every bind, so they always
 * refer to the most recently bound row.
 */
package com.nornevel.component_shop.ui.goodscomment;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nornevel.component_shop.R;
import com.nornevel.component_shop.bean.GoodsEvaluateBean;
import com.nornevel.component_shop.bean.event.GoodEvaEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.base_code.utils.ImageLoader;
import com.prinelio.base_code.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter is raw, so convert receives each item as Object and casts it to GoodsEvaluateBean;
 * any other item type throws ClassCastException.
 */
public class GoodsEvaluateAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindEvaluate(baseViewHolder, (GoodsEvaluateBean) o);
    }
    /**
     * These fields are overwritten on each bind, so the listeners capture the final bean and
     * holder rather than reading these fields later.
     */
    private ImageView goodsImage;
    private LinearLayout scoreLayout;
    private RadioGroup scoreGroup;
    private RadioButton goodRadio ;
    private RadioButton normalRadio ;
    private RadioButton badRadio ;
    private EditText contentEdit ;
    private LinearLayout imageLayout ;
    private ImageView photoImage ;
    private LinearLayout checkLayout ;
    private CheckBox anonymousCheck ;
    public GoodsEvaluateAdapter() {
        // The holder_goodsevaluate layout must contain every view id looked up in bindEvaluate.
        super(R.layout.holder_goodsevaluate);
    }
    protected void bindEvaluate(final BaseViewHolder viewHolder, final GoodsEvaluateBean evaluate) {
        scoreLayout = viewHolder.getView(R.id.ll_score);
        goodsImage = viewHolder.getView(R.id.im_goods);
        scoreGroup = viewHolder.getView(R.id.rg_score);
        goodRadio = viewHolder.getView(R.id.rb_good);
        normalRadio = viewHolder.getView(R.id.rb_normal);
        badRadio = viewHolder.getView(R.id.rb_bad);
        contentEdit = viewHolder.getView(R.id.ed_content);
        imageLayout = viewHolder.getView(R.id.ll_image);
        photoImage = viewHolder.getView(R.id.im_photo);
        checkLayout=viewHolder.getView(R.id.ll_check);
        anonymousCheck=viewHolder.getView(R.id.cb_anonymous);
        // The score mapping is good 1, normal 2 and bad 3; any other checked id, such as -1 when
        // the group is cleared, leaves the score unchanged.
        scoreGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                if(checkedId==R.id.rb_good) {
                    evaluate.setScore(1);
                }else if(checkedId==R.id.rb_normal) {
                    evaluate.setScore(2);
                }else if(checkedId==R.id.rb_bad){
                    evaluate.setScore(3);
                }
            }
        });
        // Anonymity is stored as 1 for checked and 0 for unchecked.
        anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    evaluate.setAnonymous(1);
                }else{
                    evaluate.setAnonymous(0);
                }
            }
        });
        // A recycled row shows this item's own choices; the listeners above already write to it
        scoreGroup.check(evaluate.getScore() == 3 ? R.id.rb_bad : evaluate.getScore() == 2 ? R.id.rb_normal : R.id.rb_good);
        // setChecked notifies the listener only when the state actually changes, so a row already
        // in the right state leaves the bean untouched; the score check() above can write a value,
        // for example turning a score of 0 into 1, since any value other than 2 or 3 selects
        // rb_good.
        anonymousCheck.setChecked(evaluate.getAnonymous() == 1);
        // The watcher of this row's earlier bind goes before the text is set, so it no longer writes to that item
        contentEdit.removeTextChangedListener((TextWatcher) contentEdit.getTag());
        // The new watcher is added only after setText, so restoring the saved content does not
        // write it back into the bean.
        contentEdit.setText(evaluate.getContent());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Read from this item's own editor; the contentEdit field points at the last bound row
                evaluate.setContent(editable.toString());
            }
        };
        contentEdit.addTextChangedListener(watcher);
        // The editor's tag is the only place the current watcher is kept for removal on the next
        // bind, so nothing else may store a tag on this view.
        contentEdit.setTag(watcher);
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The position is read when the photo is tapped, not captured at bind time.
               EventBus.getDefault().post(new GoodEvaEvent(viewHolder.getPosition()));
            }
        });
        ImageLoader.load(evaluate.getGoodsUrl(),goodsImage);
        // Setting the camera placeholder explicitly replaces any photo left over from the item
        // this recycled row showed before.
        if(ToastUtils.isEmpty(evaluate.getPic())){
            photoImage.setImageResource(R.mipmap.camera);

        }else{
            ImageLoader.load(evaluate.getPic(),photoImage);
        }
    }
}
