package com.alvetec.rdcframework.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel

/** The errors and warnings that image processing found on the selected check, one a line. */
class ErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.rdc_item_errors)
        val items = DepositModel.getInstance().getItems().value.orEmpty()
        val item = items.getOrNull(intent.getIntExtra(DepositFragment.EXTRA_SELECTED_ITEM_INDEX, 0))
        val text = TextView(this)
        text.id = R.id.textErrors
        text.setPadding(32, 32, 32, 32)
        text.text = (item?.errors.orEmpty() + item?.warnings.orEmpty()).joinToString("\n")
        setContentView(text)
    }
}
