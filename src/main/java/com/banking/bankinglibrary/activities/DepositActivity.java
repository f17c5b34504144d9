package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alvetec.rdcframework.R;
import com.alvetec.rdcframework.activities.DepositFragment;
import com.alvetec.rdcframework.model.DepositModel;

import java.util.List;

import session.UserSession;
import submission.DepositAccount;

/**
 * The mobile deposit screen of the signed-in user: it hands the deposit model the account the caller names
 * (member, account name and number), with the session of the sign-in, and shows the deposit.
 */
public class DepositActivity extends AppCompatActivity {

    public static final String EXTRA_MEMBER = "member";
    public static final String EXTRA_ACCOUNT_NAME = "accountName";
    public static final String EXTRA_ACCOUNT_NUMBER = "accountNumber";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DepositModel.initialize(this);
        DepositModel model = DepositModel.getInstance();
        model.setAccount(new DepositAccount(getPackageName(), UserSession.getInstance().getAccessToken(),
                model.getSetting("RDC_SETTING_ROUTING"), getIntent().getStringExtra(EXTRA_MEMBER),
                getIntent().getStringExtra(EXTRA_ACCOUNT_NAME), getIntent().getStringExtra(EXTRA_ACCOUNT_NUMBER),
                DepositAccount.AccountType.CHECKING, List.of()));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.depositContainer);
        setContentView(container);
        getSupportFragmentManager().beginTransaction().add(R.id.depositContainer, new DepositFragment()).commit();
    }
}
