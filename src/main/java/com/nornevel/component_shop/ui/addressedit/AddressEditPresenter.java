/*
 * Runs the add/edit address form. saveAddress validates the fields, then calls modifyAddress when
 * view.getPosition() is not -1 and addAddress when it is. Province, city and region come from an
 * OptionPickerViewWrapper that this class listens to; restoreRegion can fill it in beforehand. On
 * success the presenter posts EventBus events (AddAddressEvent, ModAddressEvent or
 * DeleteAddressEvent, plus an AddressBeanEvent when the address is flagged default or sits at
 * position 0) and then finishes the activity. destroy disposes outstanding requests, clears the
 * view reference and destroys the picker.
 */
package com.nornevel.component_shop.ui.addressedit;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.nornevel.component_shop.bean.AddAddressBean;
import com.nornevel.component_shop.bean.AddressBean;
import com.nornevel.component_shop.bean.event.AddAddressEvent;
import com.nornevel.component_shop.bean.event.DeleteAddressEvent;
import com.nornevel.component_shop.bean.event.ModAddressEvent;
import com.nornevel.component_shop.network.ShopApi;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.bean.event.AddressBeanEvent;
import com.prinelio.base_code.net.ApiSubscriber;
import com.prinelio.base_code.utils.DialogUtils;
import com.prinelio.base_code.utils.ToastUtils;
import com.prinelio.base_code.widget.OptionPickerViewWrapper;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressEditPresenter implements OptionPickerViewWrapper.OnCheckListener {
    private AddressEditView view;
    private Context context;
    private WeakReference<AddressEditView> viewRef;
    private UserStorage userStorage;
    protected List<Disposable> disposables = new ArrayList<>(); //保存订阅后的disposable,页面销毁后取消订阅
    /**
     * Holds the currently chosen province, city and region; saveAddress reads them from here
     * rather than taking them as parameters.
     */
    private OptionPickerViewWrapper pickerWrapper;
    /**
     * Starts false and is changed only by toggleDefault; it is read only on the add path, because
     * editing derives the flag from the position.
     */
    private boolean isDefault = false;

    public AddressEditPresenter(Context context, AddressEditView view) {
        this.view = view;
        this.context = context;
        viewRef = new WeakReference<>(view);
        this.view = viewRef.get();//从弱引用中获取view
        userStorage = BaseApplication.getInstance().getUserStorage();
        pickerWrapper = new OptionPickerViewWrapper(context);
        // Registered here so that each region the user picks reaches onCheck and from there the
        // view.
        pickerWrapper.setOnCheckListener(this);
    }


    /**
     * RxJava包装过后，每次进行网络请求都会new一个观察者，
     * 然后返回一个disposable订阅后的句柄，业务上可能有一个业务，就需要一个请求，方便我们进行统一管理我们这里保存起来
     */
    protected <E> ApiSubscriber subscribe(final ObserverOnNextListener<E> next, Boolean showLoading) {
        ApiSubscriber apiSubscriber = new ApiSubscriber<E>(next, new WeakReference<>(context), showLoading);
        // The disposable is stored so destroy can cancel this request if the page goes away before
        // it completes.
        disposables.add(apiSubscriber.getDisposable());
        return apiSubscriber;
    }

    /**
     * 新增地址
     *
     */
    public void addAddress( int uid, final String cellphone, final String user, final String province, final String city, final String region, final String address, final int isDefault) {
        // The isDefault parameter (1 or 0) shadows the field and goes both to the API and to
        // postAddEvent.
        ShopApi.addAddress( uid, cellphone, user, province, city, region, address, isDefault, subscribe(new ObserverOnNextListener<AddAddressBean>() {
            @Override
            public void onNext(AddAddressBean o) {
               handleAddResult(o);
            }

            private void handleAddResult(AddAddressBean addAddressBean){
                // An empty Id or "0" counts as failure: onError(null) shows an empty toast and the
                // form stays open. For example, Id "0" posts no event and the activity does not
                // finish.
                if (TextUtils.isEmpty(addAddressBean.Id) || addAddressBean.Id.equals("0")) {
                    onError(null);
                } else {
                    ToastUtils.show("");
                    // Events are posted before the activity finishes, while the view is still
                    // alive.
                    postAddEvent(addAddressBean.Id, user, cellphone, province, city, region, address,isDefault);
                    view.activityFinish();
                }
            }

            public void onError(Throwable throwable) {
                // 返回的Id无效时以null调用
                ToastUtils.show(throwable != null ? throwable.getMessage() : "");
            }

            public void onApiMsg(String s) {
                ToastUtils.show(s);
            }
        },true));
    }

    /**
     * 修改收货地址
     */
    public void modifyAddress(final int position,int uid, final String id, final String cellphone, final String user, final String province, final String city, final String region, final String address, final int isDefault) {
        // Sends the edited fields for an existing address id; position identifies the row to
        // update in the list screen.
        ShopApi.modifyAddress( uid, id, cellphone, user, province, city, region, address, isDefault, subscribe(new ObserverOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean o) {
                handleModifyResult(o);
            }

            private void handleModifyResult(BaseBean baseBean){
                // When isSuccess is false nothing happens in this method: no toast, no events, and
                // the form stays open.
                if (baseBean.isSuccess()) {
                    ToastUtils.show("");
                    postModifyEvent(id, user, cellphone, province, city, region, address, position, isDefault);
                    // Position 0 is the row the list draws as selected, so editing it also posts
                    // an AddressBeanEvent with the new values.
                    if (position == 0) {
                        postAddressBeanEvent(id, user, cellphone, province, city, region, address);
                    }
                    view.activityFinish();
                }
            }
            public void onError(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
            }

            public void onApiMsg(String s) {
                ToastUtils.show(s);
            }
        },true));
    }

    public void removeAddress( int uid, final String id) {
        // Uses the same delete endpoint as the list screen; the response body is not checked
        // before the success handling.
        ShopApi.deleteAddress( uid, id, subscribe(new ObserverOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean o) {
                handleRemoveResult(o);
            }

            private void handleRemoveResult(BaseBean baseBean){
                ToastUtils.show("");
                // The index is read from the view at the moment the response arrives and is posted
                // as the DeleteAddressEvent position.
                postDeleteEvent(view.getPosition());
                view.activityFinish();
            }

            public void onError(Throwable throwable) {
                ToastUtils.show(throwable.getMessage());
            }

            public void onApiMsg(String s) {
                ToastUtils.show(s);
            }
        },true));
    }


    public void confirmDelete(final String id) {
        // The dialog text is empty and only the confirm action is wired; deletion starts after the
        // dialog is dismissed, using the uid from UserStorage.
        DialogUtils.showConfirmDialog(
                context, "", "",
                "", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeAddress( userStorage.getUid(), id);
                    }
                });
    }

    public void showPicker() {
        pickerWrapper.show();
    }

    /**
     * 校验表单，通过后修改或新增地址
     */
    public void saveAddress(String name, String cellphone, String detailAddress) {

        // Region values are read at save time, so they reflect the last picker choice or the last
        // restoreRegion call.
        final String province = pickerWrapper.getProvince();

        final String city = pickerWrapper.getCity();

        final String region = pickerWrapper.getRegion();
        if (this.validateInput(name, cellphone, province, city, region, detailAddress)) {
            // A position of -1 means a new address. An edit sends isDefault 1 only when position
            // is 0, so editing the address at index 2 sends 0 whatever the toggle shows.
            if (view.getPosition() != -1) {
                this.modifyAddress(view.getPosition(),  userStorage.getUid(), view.getId(), cellphone, name, province, city, region, detailAddress, view.getPosition() == 0 ? 1 : 0);
            } else {
                // New addresses use the toggle: true sends 1, false sends 0.
                this.addAddress( userStorage.getUid(), cellphone, name, province, city, region, detailAddress,isDefault?1:0);
            }
        }
    }

    /**
     * Fills the picker with an existing address's region, so an edit can be saved without picking
     * again.
     */
    public void restoreRegion(String province,String city,String region) {
        pickerWrapper.setProvince(province);
        pickerWrapper.setCity(city);
        pickerWrapper.setRegion(region);
    }

    private void postDeleteEvent(int position) {
        DeleteAddressEvent event = new DeleteAddressEvent();
        event.position=position;
        EventBus.getDefault().post(event);
    }

    public void toggleDefault() {
        // The state lives here and the view is only told to redraw, so the checkbox and the saved
        // flag stay in step.
        isDefault = !isDefault;
        view.refreshChecked(isDefault);
    }

    /**
     * Fields are checked in order and only the first empty one is reported. For example, name "A"
     * with an empty cellphone shows the phone message and returns false without checking province.
     * The result is true only when all six fields are non-empty.
     */
    private boolean validateInput(String name, String cellphone, String province, String city, String region, String detailAddress) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("收货人不能为空");
        } else if (TextUtils.isEmpty(cellphone)) {

            ToastUtils.show("手机号码不能为空");
        } else if (TextUtils.isEmpty(province)) {
            ToastUtils.show("省份不能为空");
        } else if (TextUtils.isEmpty(city)) {

            ToastUtils.show("城市不能为空");
        } else if (TextUtils.isEmpty(region)) {

            ToastUtils.show("区域不能为空");
        } else if (TextUtils.isEmpty(detailAddress)) {
            ToastUtils.show("详细地址不能为空");
        } else {
            return true;
        }

        return false;
    }

    /**
     * Rebuilds an AddressBean from the submitted form values, because the add response supplies
     * only the new Id.
     */
    private void postAddEvent(String id, String name, String cellphone, String province, String city, String region, String detailAddress,int isDefault) {
        AddAddressEvent message = new AddAddressEvent();
        AddressBean address = new AddressBean();
        address.setId( id);
        address.setUser(name);
        address.setPhone(cellphone);
        address.setPname(province);
        address.setCname(city);
        address.setRname(region);
        address.setAddress(detailAddress);

        // mIsDefault is true only for 1; any other value counts as not default.
        message.mIsDefault = isDefault==1?true:false;
        message.mAddressBean = address;
        EventBus.getDefault().post(message);

        // A new default address is also broadcast as an AddressBeanEvent, the same event type the
        // list screen posts after set-default.
        if(isDefault==1){
            postAddressBeanEvent(id, name, cellphone, province, city, region, detailAddress);
        }
    }

    /**
     * Carries the edited address and its list position in a ModAddressEvent.
     */
    private void postModifyEvent(String id, String name, String cellphone, String province, String city, String region, String detailAddress, int position, int isDefault) {
        ModAddressEvent message = new ModAddressEvent();
        AddressBean address = new AddressBean();
        address.setId(id);
        address.setUser(name);
        address.setPhone(cellphone);
        address.setPname(province);
        address.setCname(city);
        address.setRname(region);
        address.setAddress(detailAddress);

        message.mAddressBean = address;
        message.position=position;
        EventBus.getDefault().post(message);
    }

    /**
     * Shared by the add and modify paths to post the address as an AddressBeanEvent with each
     * field copied across.
     */
    private void postAddressBeanEvent(String id, String name, String cellphone, String province, String city, String region, String detailAddress) {
        AddressBeanEvent event = new AddressBeanEvent();
        event.setId(id);
        event.setUser(name);
        event.setPhone(cellphone);
        event.setPname(province);
        event.setRname(region);
        event.setCname(city);
        event.setAddress(detailAddress);
        EventBus.getDefault().post(event);
    }

    /**
     * 取消所有未结束的订阅，释放对view的弱引用并销毁地区选择器
     */
    public void destroy() {
        for (Disposable disposable : disposables) {
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
        // Unlike the list presenters, this destroy also tears down the picker this presenter
        // created.
        pickerWrapper.destroy();
    }

    @Override
    public void onCheck(String address) {
        view.refreshAddress(address);
    }
}
