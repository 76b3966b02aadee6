/*
 * Exposes the feature's implementations through factory methods and two UI helpers that operate on
 * fragments. Each create method builds a new implementation per call, except createPritaVikApi,
 * which hands back PritaVik2 itself rather than constructing an instance. The class carries a
 * HiveImplFace annotation naming ICylevelMassifFeature as its interface.
 */
package com.norratra.cylevel

import com.zaltatro.android.app.boot.process.ProcessEntryCreator
import com.zaltatro.janus.process.ProcessEntryFactory
import com.norratra.cylevel.massif.api.IAccountApi
import com.norratra.cylevel.massif.api.IMassifLikeApi
import com.norratra.cylevel.massif.api.IMassifPagerApi
import com.norratra.cylevel.massif.api.IMassifShareApi
import com.norratra.cylevel.massif.api.IPritaVikApi
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import com.norratra.cylevel.topic.VmTopicFragment
import com.lordaren.newbee.annotation.HiveImplFace
import com.lordaren.tuned.entry.tab.HomeTabFragment
import app.massif2.MassifPagerApiImpl
import massif.impl.MassifAccountApiImpl
import massif.impl.MassifLikeApiImpl
import massif.impl.MassifShareApiImpl
import privacy.proxy.PrivacyConfig
import privacy.merciful.PrivacyReplacePolicy
import singer.PritaVik2

@HiveImplFace(shoot = ICylevelMassifFeature::class)
class CylevelMassifFeature : ICylevelMassifFeature {

    override fun createShareApi(): IMassifShareApi = MassifShareApiImpl()

    override fun createAccountApi(): IAccountApi = MassifAccountApiImpl()

    override fun createLikeApi(): IMassifLikeApi = MassifLikeApiImpl()

    override fun createPagerApi(): IMassifPagerApi = MassifPagerApiImpl()

    override fun createProcessEntryCreator(): ProcessEntryFactory.ICreator = ProcessEntryCreator()

    override fun createPritaVikApi(): IPritaVikApi = PritaVik2

    override fun createPrivacyLessMerciful(): PrivacyConfig = PrivacyReplacePolicy()

    /**
     * Returns null rather than false when the parent is not a HomeTabFragment, including when it
     * is null. This lets callers tell an unknown fragment apart from a home tab whose first page
     * is hidden.
     */
    override fun isHomeListenTabShowing(parentFragment: Any?): Boolean? {
        return (parentFragment as? HomeTabFragment)?.isFirstPageShowing()
    }

    override fun startVmTopicFragment(topicId: String?) {
        // The topic id is forwarded unchanged, so a null id reaches VmTopicFragment.launch as
        // null.
        VmTopicFragment.launch(topicId)
    }
}
