/*
 * Supplies the privacy module's configuration: reporting switched off, a policy version number,
 * and the consent dialog message. The message is plain text plus a list of clickable spans, each
 * linking a bracketed title in that text to a policy page.
 */
package app.privacy

import com.zaltatro.privacy.api.IPrivacyConfig
import privacy.PrivacyClickSpanItem
import privacy.PrivacyMainMessage

class PrivacyConfigImpl : IPrivacyConfig {
    override val isReportEnabled: Boolean = false
    /**
     * This is a custom getter, so every read builds a new PrivacyMainMessage and a new mutable
     * list; edits to one returned list are not seen by the next read. Each targetText appears word
     * for word in content, brackets included, so keep the two in step when editing either.
     */
    override val settings: PrivacyMainMessage get() = PrivacyMainMessage(
        title = "服务条款和隐私保护提示",
        content = """
感谢您信任并使用Vemus未音！Vemus未音由示例企业（以下简称“我们”）研发和运营，我们将通过《用户服务协议》《隐私政策》和《第三方信息共享清单》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。为保障您的合法权利，请您在使用我们的服务前，请仔细阅读并充分理解相关条款，其中的重点条款我们通过加粗等方式为您特别标注。我们将严格按照以上文件内容为您提供服务，并以专业的技术为您的信息安全保驾护航。
如需快速、扼要了解我们如何收集您的信息，可以参考《隐私政策摘要》。
如果您未满14周岁，您还需要通知您的监护人共同阅读《儿童隐私政策》。
如您同意《用户服务协议》《隐私政策》《儿童隐私政策》和《第三方信息共享清单》请点击“同意”开始接受我们的服务
        """.trimIndent(),
        mutableListOf(
            PrivacyClickSpanItem(
                targetText = "《用户服务协议》",
                title = "用户服务协议",
                url = "https://docs.example/privacy/v-742e8ae5/index.html"
            ),
            PrivacyClickSpanItem(
                targetText = "《隐私政策》",
                title = "隐私政策",
                url = "https://docs.example/privacy/v-3c0bb0bc/index.html"
            ),
            PrivacyClickSpanItem(
                targetText = "《第三方信息共享清单》",
                title = "第三方信息共享清单",
                url = "https://docs.example/privacy/v-5257dd80/index.html"
            ),
            PrivacyClickSpanItem(
                targetText = "《隐私政策摘要》",
                title = "隐私政策摘要",
                url = "https://docs.example/privacy/v-015975e4/index.html"
            ),
            PrivacyClickSpanItem(
                targetText = "《儿童隐私政策》",
                title = "儿童隐私政策",
                url = "https://docs.example/privacy/v-d6ae2a91/index.html"
            ),
        )
    )

    /**
     * The hexadecimal literal is larger than Int.MAX_VALUE, so Kotlin types it as Long; toInt()
     * keeps the low 32 bits, which gives a negative Int.
     */
    override val policyVersion: Int = 0xff000000.toInt()

}
