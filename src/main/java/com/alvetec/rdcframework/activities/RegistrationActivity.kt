package com.alvetec.rdcframework.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel

/** The terms of mobile deposit; accepting them registers the user. */
class RegistrationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.rdc_deposit_tc)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(32, 32, 32, 32)
        root.addView(TextView(this).apply { setText(R.string.rdc_terms) })
        root.addView(Button(this).apply {
            id = R.id.buttonAccept
            setText(R.string.rdc_accept)
            setOnClickListener {
                DepositModel.getInstance().setRegistrationStatus(DepositModel.RDCRegistrationStatus.REGISTERED)
                finish()
            }
        })
        setContentView(root)
    }
}
