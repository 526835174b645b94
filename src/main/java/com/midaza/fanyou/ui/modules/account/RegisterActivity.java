/*
 * Hosts the registration form: initData adds a RegisterFragment into the layout's container, and
 * the fragment closes this screen itself on success or Back.
 */
package com.midaza.fanyou.ui.modules.account;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;

/**
 * 注册页：承载 RegisterFragment，注册成功后回到登录页
 */
public class RegisterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Adds the form only when the container is empty, so a fragment restored after recreation
        // is not added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.register_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_container, RegisterFragment.newInstance())
                    .commitNow();
        }
    }
}
