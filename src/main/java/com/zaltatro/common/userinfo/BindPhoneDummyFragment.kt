/*
 * An account fragment whose screen is just the inflated bind-phone dummy layout, tagged with a
 * page id.
 */
package com.zaltatro.common.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment

@PageInfoAnnotation(id = 690874376)
class BindPhoneDummyFragment : CommonBaseAccountFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super.onActivityCreated; the rx lifecycle delegate is enabled before the
        // delegates are initialised.
        enableRxLifeDelegate()
        initDelegates()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.kg_userinfo_bind_phone_dummy_fragment, container, false)
    }
}
