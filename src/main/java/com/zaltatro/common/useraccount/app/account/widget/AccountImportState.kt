/*
 * Models the four display states of the account-import widget as a sealed hierarchy: an unbound
 * hint, bound with nothing imported yet, an import in progress, and a finished import. Each
 * variant overrides equals, hashCode and toString by hand over all of its constructor properties.
 * This gives value equality like a data class, so two instances built from the same values compare
 * equal and hash alike.
 */
package com.zaltatro.common.useraccount.app.account.widget

import accountimport.CountFormatter
import accountimport.ImportInfo

/**
 * Because the class is sealed, a when over its subclasses can be exhaustive, and adding another
 * state makes every such when handle it.
 */
sealed class AccountImportState {
    /**
     * 已绑定但尚未导入资产的展示态。
     */
    class BoundNoImport(
        val userName: String,
        val title: String = "暂未导入资产",
        val subtitle: String = "首次需手动导入酷狗中的音色与作品",
        val importButtonText: String = "立即导入",
    ) : AccountImportState() {

        /**
         * Compares every constructor property, the default texts included, so two BoundNoImport
         * states for the same user that differ only in subtitle are unequal. A property added to
         * the constructor must also be added here and in hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is BoundNoImport) {
                return false
            }

            if (this.userName != other.userName) {
                return false
            }

            if (this.title != other.title) {
                return false
            }

            if (this.subtitle != other.subtitle) {
                return false
            }

            if (this.importButtonText != other.importButtonText) {
                return false
            }

            return true
        }

        /**
         * Combines the same four fields in the same order as equals, using the multiply-by-31
         * scheme, so equal states always hash equal. Int overflow from the multiplication wraps
         * silently, which is harmless for a hash.
         */
        override fun hashCode(): Int {
            var __result = this.userName.hashCode()
            __result = 31 * __result + this.title.hashCode()
            __result = 31 * __result + this.subtitle.hashCode()
            __result = 31 * __result + this.importButtonText.hashCode()
            return __result
        }

        override fun toString(): String {
            return "BoundNoImport(userName=" + this.userName + ", title=" + this.title + ", subtitle=" + this.subtitle + ", importButtonText=" + this.importButtonText + ")"
        }
    }

    /**
     * 导入进行中的展示态：包含进度、导入详情与标题。
     */
    class Importing(
        val userName: String,
        val progress: Int,
        val detail: ImportInfo,
        val title: String,
    ) : AccountImportState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Importing) {
                return false
            }

            if (this.userName != other.userName) {
                return false
            }

            // progress is a plain Int with no range check here, so any value, including negatives,
            // is stored and compared exactly as given.
            if (this.progress != other.progress) {
                return false
            }

            // detail is compared through ImportInfo's own equals, so whether two Importing states
            // match depends on how that type defines equality.
            if (this.detail != other.detail) {
                return false
            }

            if (this.title != other.title) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var __result = this.userName.hashCode()
            // The Int is added directly because an Int's hash is its own value; progress 40
            // contributes exactly 40 at this step.
            __result = 31 * __result + this.progress
            __result = 31 * __result + this.detail.hashCode()
            __result = 31 * __result + this.title.hashCode()
            return __result
        }

        override fun toString(): String {
            return "Importing(userName=" + this.userName + ", progress=" + this.progress + ", detail=" + this.detail + ", title=" + this.title + ")"
        }
    }

    /**
     * Both texts have defaults, so UnboundHint() with no arguments equals any other default-built
     * instance.
     */
    class UnboundHint(
        val hintText: String = "绑定后可导入AI音色与作品，在未音使用~",
        val headerActionText: String = "去绑定",
    ) : AccountImportState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UnboundHint) {
                return false
            }

            if (this.hintText != other.hintText) {
                return false
            }

            if (this.headerActionText != other.headerActionText) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var __result = this.hintText.hashCode()
            __result = 31 * __result + this.headerActionText.hashCode()
            return __result
        }

        override fun toString(): String {
            return "Unbound(hintText=" + this.hintText + ", headerActionText=" + this.headerActionText + ")"
        }
    }

    /**
     * summary defaults to a new CountFormatter on each construction, so whether two default-built
     * Imported states are equal depends on CountFormatter's equals.
     */
    class Imported(
        val userName: String,
        val lastImportCreateTimeSeconds: Long,
        val summary: CountFormatter = CountFormatter(),
        val manageButtonText: String = "去管理",
    ) : AccountImportState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Imported) {
                return false
            }

            if (this.userName != other.userName) {
                return false
            }

            // The Long is compared by value, so two states differ whenever their last-import times
            // differ, even if everything else matches.
            if (this.lastImportCreateTimeSeconds != other.lastImportCreateTimeSeconds) {
                return false
            }

            if (this.summary != other.summary) {
                return false
            }

            if (this.manageButtonText != other.manageButtonText) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var __result = this.userName.hashCode()
            // Long.hashCode xors the high and low 32 bits, so a value that fits in 32 bits, such
            // as 5000L, contributes 5000.
            __result = 31 * __result + this.lastImportCreateTimeSeconds.hashCode()
            __result = 31 * __result + this.summary.hashCode()
            __result = 31 * __result + this.manageButtonText.hashCode()
            return __result
        }

        override fun toString(): String {
            return "Imported(userName=" + this.userName + ", lastImportCreateTimeSeconds=" + this.lastImportCreateTimeSeconds + ", summary=" + this.summary + ", manageButtonText=" + this.manageButtonText + ")"
        }
    }
}
