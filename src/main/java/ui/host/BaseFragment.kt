/*
 * Fragment base whose onCreateView returns null, so it has no view unless a subclass overrides it.
 * Its onViewCreated does nothing.
 */
package ui.host

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    @SuppressLint
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }
}
