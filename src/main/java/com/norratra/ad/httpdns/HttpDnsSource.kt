/*
 * Picks the fastest reachable IP for a hostname by sending one POST probe to each candidate IP,
 * with the hostname in the Host header. resolveWith hands the probes to the IO executor and waits
 * on a latch sized to the list. Each probe blocks its worker until ProbeCallback reports. The
 * winner goes into the companion ipCache, which all instances share. If no probe wins, the
 * hostname is passed on through delegateToNext.
 */
package com.norratra.ad.httpdns

import android.text.TextUtils
import com.norratra.ad.base.net.Request
import com.norratra.ad.callback2.DnsChain
import com.norratra.ad.callback2.DnsInfo
import com.norratra.ad.callback2.IpCache
import com.norratra.ad.callback2.ResultCallback
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.intercept.RequestBody2 as PbRequestBody
import com.norratra.ad.ipvalidate.IpAddressValidator
import com.norratra.ad.network.NetworkClientHolder
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.proto.VipEvent as AdSdkRequest
import com.norratra.ad.proto.AppInfo3 as AppInfo
import com.norratra.ad.proto.PlayReport as SlotInfo
import com.norratra.ad.storage.ClientIdStorage
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor2
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.LongRef
import kotlin.jvm.internal.Ref.ObjectRef
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * @brief HTTP DNS 解析器
 * 
 * **降级策略**：
 * 1. 探测成功后更新缓存
 * 2. 探测失败则委托给下一环
 * 
 * **探测机制**：
 * - 对传入的 IP 列表逐个探测
 * - 选择延迟最低的 IP
 * - 最多等待 15 秒
 * 
 * **IP 验证**：
 * - 支持 IPv4 和 IPv6 格式验证
 * - 过滤私有 IP 地址（192.168.x.x, 127.0.0.1 等）
 * 
 */
class HttpDnsSource : DnsChain() {
    
    /**
     * @brief 结果回调链
     */
    override val sources: ArrayList<ResultCallback> = arrayListOf(IpCache())

    /**
     * @brief 执行 HTTP DNS 解析
     * 
     * @param hostname 待解析的域名
     * @param ips 待探测的 IP 列表
     * @return true 解析成功，false 需要委托给下一环
     * 
     * 解析流程：
     * 1. 遍历 IP 列表
     * 2. 过滤无效 IP
     * 3. 对有效 IP 进行探测
     * 4. 选择延迟最低的 IP
     * 5. 缓存结果
     */
    override fun resolveWith(hostname: String, ips: List<String>?): Boolean {
        // Probe tasks on other threads write this, and it is read after the wait; it stays null
        // when no probe succeeds.
        val fastestHost = ObjectRef<String>()
        ips?.let {
            // 记录最短时延
            val time = LongRef()
            time.element = Long.MAX_VALUE
            // 探测IP耗时，创建ips.size个异步任务，需要运行ips.size次CountDownLatch减为0
            val doneLatch = CountDownLatch(it.size)
            it.forEach {

                // 针对当前IP进行探测
                // step1 过滤非法IP、私有IP
                if (TextUtils.isEmpty(it)
                    || it.startsWith("192.168")
                    || it == "127.0.0.1"
                    || it == "0.0.0.0"
                    || it == "255.255.255.255"
                    || !(IpAddressValidator.isIpV4(it) || IpAddressValidator.isIpV6(it))) {
                    doneLatch.countDown()
                    return@forEach
                }
                // Taken before the task is queued, so the measured cost includes time spent
                // waiting for an IO thread.
                val validTime = System.currentTimeMillis()
                // step2 有效IP进行探测
                TaskExecutor2.runOnIoExecutor {

                    if (probeHost(hostname, it, "/maproxy/getPbCompressAd")) {
                        val cost = (System.currentTimeMillis() - validTime)
                        CoreLog.i("HttpDnsResolver", "acceptResult cost:$cost")
                        if (cost < time.element) {
                            time.element = cost
                            fastestHost.element = it
                        }
                    }
                    doneLatch.countDown()
                }
            }
            // 最多等待15秒
            doneLatch.await(15, TimeUnit.SECONDS)

            // If the 15-second limit runs out first, the host that has won so far is still cached;
            // only a null result delegates.
            fastestHost.element?.let {
                // step3 缓存最快IP
                ipCache[hostname] = it
                CoreLog.i("HttpDnsResolver", "acceptResult save ip ${DnsInfo(it, hostname)} ")
            } ?: kotlin.run {
                // 探测失败委托给下一环处理
                delegateToNext(hostname)
            }
        }
        // A null ips list returns false here without calling delegateToNext.
        return fastestHost.element != null
    }

    /**
     * @brief 探测单个 IP
     * 
     * @param hostname 探测的域名
     * @param ip 探测的 IP 地址
     * @param path 探测路径
     * @return true 探测成功，false 探测失败
     */
    fun probeHost(hostname: String, ip: String, path: String): Boolean {
        return try {
            // The URL carries the domain while the connection goes to ip. A malformed URL makes
            // probeIpRequest throw, and the catch turns that into false.
            val uri = "https://$hostname$path"
            probeIpRequest(uri, ip)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * @brief 构建探测请求
     * 
     * 使用 IP 直连方式，Host 头设置为原始域名
     * 
     * @param url 请求 URL
     * @param ip 测试的 IP 地址
     * @return true 探测成功，false 探测失败
     */
    fun probeIpRequest(url: String, ip: String): Boolean {
        val sdkParams = AdSdkCore.appId
        val pb = AdSdkRequest.newBuilder().apply {
            appInfo = AppInfo.newBuilder().apply {
                setAppId(sdkParams)
                setSignature("")
                setAppName("")
                setCid(ClientIdStorage.getInstance().cid)
            }.build()
            slotInfo = SlotInfo.newBuilder().apply {
                setEventTime(999999999L)
                setSourceType(0)
                setFormatVersion(1)
            }.build()
        }.build()
        val doneLatch = CountDownLatch(1)
        val result = BooleanRef()
        val requestBuilder = Request.Builder()
            .also {
                // A return inside this also-lambda exits probeIpRequest itself before anything is
                // dispatched.
                if (TextUtils.isEmpty(url)) return false
                it.url = url.toString()
                it.connectKey = "use_ip_connect"
                // 使用该ip连接
                it.useIpConnect = true
                it.ip = ip
                // 从url中获取host
                val host = URL(url).host
                it.headers["Host"] = host
                it.headers["Accept"] = "application/proto"
                it.headers["Content-Type"] = "application/proto"
                it.headers["Content-Encoding"] = "gzip"
                it.body = PbRequestBody(pb)
                it.method = "POST"
                it.executorType = ExecutorType.IO
            }
            .build()
        val call = NetworkClientHolder.instance.value
        call.dispatch(requestBuilder, ProbeCallback(result, doneLatch))
        // Blocks this worker, with no time limit of its own, until ProbeCallback counts down; only
        // the caller's wait in resolveWith is bounded.
        doneLatch.await()
        return result.element
    }

    /**
     * ipCache is keyed by hostname and shared by every instance, so concurrent resolveWith calls
     * all write to the same ConcurrentHashMap.
     */
    companion object {
        // 缓存最快的IP结果
        val ipCache = ConcurrentHashMap<String, String>()
    }

}
