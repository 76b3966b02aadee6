/*
 * Reads a binary card template file into an FBTDFCard and checks that it has a root node. The
 * callback path reads the file in 4096-byte chunks. It reports 125 when the file cannot be read or
 * is empty, 126 when there is no root node, and 0 on success, and it passes a null card on any
 * failure. The suspending path runs on Dispatchers.Default and reads all bytes at once. Read or
 * parse failures there become code 115, and a missing root node becomes 126. Each thread reuses
 * one scratch FBTDFNode for root lookups.
 */
package com.tencent.tdf.bundle

import com.tencent.tdf.TDFResult
import com.tencent.tdf.common.TDFLoadCardException
import com.tencent.tdf.common.TDFRuntimeException
import com.tencent.tdf.common.logger.TDFLogger
import com.tencent.vectorlayout.protocol.FBTDFCard
import com.tencent.vectorlayout.protocol.FBTDFNode

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.nio.ByteBuffer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFDefaultBundleLoader : ITDFBundleLoader {
    override fun loadCardTemplate(filePath: String, callback: (FBTDFCard?, Int) -> Unit) {
        // A missing, unreadable or empty file yields null here, which validateCardInfo turns into
        // 125.
        val card: FBTDFCard? = readCardInfo(filePath)
        val errorCode: Int = validateCardInfo(card)
        if (errorCode == 0) {
            callback(card, errorCode)
        } else {
            callback(null, errorCode)
        }
    }

    override suspend fun loadCardTemplateAsync(filePath: String): TDFResult<FBTDFCard>? {
        return withContext(Dispatchers.Default) {
            val result: TDFResult<FBTDFCard> = readCardTemplate(filePath)
            val card: FBTDFCard? = result.getOrNull()
            return@withContext when {
                card == null -> result
                // A card that parsed but has no root node fails with 126, the same code the
                // callback path uses.
                card.dom(TDF_NODE_TEMP.get()) == null -> TDFResult.Companion.failure(
                    TDFLoadCardException(
                        filePath, 126
                    )
                )

                else -> result
            }
        }
    }

    /**
     * Reads the whole stream into memory despite its name. The counter goes up after each chunk,
     * so the 2048th chunk throws. With full 4096-byte reads, a file of 2047*4096 = 8,384,512 bytes
     * passes, but one byte more fails.
     */
    private fun writeCardInfo(cardFile: FileInputStream): FBTDFCard? {
        val buffer = ByteArrayOutputStream()
        val data = ByteArray(BUFFER_SIZE)
        var nRead: Int
        var index = 0
        while (cardFile.read(data).also { nRead = it } != -1) {
            buffer.write(data, 0, nRead)
            index++
            if (index == MAX_LOOP_COUNT) {
                throw TDFRuntimeException("It may be a endless loop. $MAX_LOOP_COUNT times")
            }
        }
        // An empty file gives null instead of parsing an empty buffer.
        return if (buffer.size() > 0) {
            FBTDFCard.getRootAsFBTDFCard(ByteBuffer.wrap(buffer.toByteArray()))
        } else {
            null
        }
    }

    private fun readCardInfo(filePath: String): FBTDFCard? {
        return try {
            FileInputStream(filePath).use { inputStream ->
                writeCardInfo(inputStream)
            }
        } catch (error: Exception) {
            // Any exception, including the loop-limit one, is logged and mapped to null.
            TDFLogger.w(TAG, error, "readCardInfo")
            null
        }
    }

    private fun readCardTemplate(filePath: String): TDFResult<FBTDFCard> {
        return try {
            FileInputStream(filePath).use { inputStream ->
                val buffer = inputStream.readBytes().let(ByteBuffer::wrap)
                val fbCard = FBTDFCard.getRootAsFBTDFCard(buffer)
                TDFResult.Companion.success(fbCard)
            }
        } catch (error: Throwable) {
            val cause =
                TDFLoadCardException(error.message, 115)
            TDFResult.Companion.failure(cause)
        }
    }

    /**
     * Returns 125 for no card, 126 when the root node lookup fails, and 0 otherwise.
     */
    private fun validateCardInfo(fbCard: FBTDFCard?): Int {
        if (fbCard == null) {
            return 125
        }
        val validNode = fbCard.dom(TDF_NODE_TEMP.get())
        return if (validNode == null) {
            126
        } else {
            0
        }
    }

    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        private const val TAG = "BUNDLE_LOADER"

        private const val BUFFER_SIZE: Int = 4096

        private const val MAX_LOOP_COUNT: Int = 2048

        /**
         * Each thread gets its own node, so the many Dispatchers.Default threads never share one
         * instance, and no new node is made per lookup.
         */
        private val TDF_NODE_TEMP = object : ThreadLocal<FBTDFNode>() {
            override fun initialValue(): FBTDFNode {
                return FBTDFNode()
            }
        }
    }
}
