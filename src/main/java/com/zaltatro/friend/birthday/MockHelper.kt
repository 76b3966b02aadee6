/*
 * Supplies fixed birthday responses shaped like server replies, held as constants in a companion
 * object. The companion holds a mock switch and two JSON payloads: one for a birthday user and one
 * for a birthday song list. mockBirthdayUserModel parses the birthday payload with Gson into a
 * NetResponseWrapperModel1<BirthdayInfo> on the caller's thread. It then wraps the result in an
 * RxJava Observable that emits once after half a second and delivers on the Android main thread.
 * None of this state changes after the class loads, so calls can come in any order.
 */
package com.zaltatro.friend.birthday

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.friend.common.NetResponseWrapperModel1
import app.user.model.BirthdayInfo
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 模拟数据
 */
class MockHelper {
    /**
     * Companion members are reached as MockHelper.isMockEnabled() and
     * MockHelper.mockBirthdayUserModel() without creating an instance. The JSON strings are built
     * once, when the companion is initialised.
     */
    companion object {

        /**
        是否开启模拟
         */
        private val mockEnabled = false

        /**
         * Exposes the private flag read-only. Because mockEnabled is a val initialised to false,
         * this returns false on every call, and only a source change can turn it on.
         */
        fun isMockEnabled() = mockEnabled

        /**
        模拟的Json返回，会被解析成 NetResponseWrapperModel1<BirthdayInfo> 对象
         */
        private val mockBirthdayJson = """
            {
            	"code": 0,
            	"msg": "",
            	"times": 1626745982630,
            	"data": {
            		"nickname": "示例用户",
            		"playerId": 456410852,
            		"biType": 0,
            		"headimg": "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fup.enterdesk.com%2Fedpic%2Fc8%2Fdd%2Fb9%2Fc8ddb934a69d90216f1b406cf3975475.jpg&refer=http%3A%2F%2Fup.enterdesk.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1631087271&t=8b293c3b0603981249f972d30b9254ad",
            		"tip": "你可能认识的人，今天过生日啦"
            	}
            }
            """.trimIndent()

        /**
        模拟的生日歌曲列表 Json 返回
         */
        private val mockSongListJson = """
            {
            	"code": 0,
            	"msg": "",
            	"times": 1626775479566,
            	"data": {
            		"songList": [{
            			"featureHash": "",
            			"songNameWithTag": "生日快乐歌",
            			"uploadCount": 88909,
            			"isHQ": 0,
            			"recommendContext": "",
            			"albumURL": "http://singerimg.example/uploadpic/pass/softhead/400/20121212/20121212111414504068.jpg",
            			"singerId": 84877,
            			"fileSize": 2017654,
            			"hasOriginal": 0,
            			"isFavorite": 0,
            			"isAccompany": 0,
            			"singerImg": "20121212111414504068.jpg",
            			"krcId": 1,
            			"highHash": "",
            			"fromType": 3,
            			"isTranKrc": 0,
            			"accKey": "61f3aff69c191b59e1c4be5328bd3112",
            			"composeHash": "9B157201A15EED4CC4B851AD5898D821",
            			"hasPitch": 1,
            			"isKtv": 0,
            			"songName": "生日快乐歌",
            			"songId": 3052004,
            			"recommendType": 0,
            			"playTime": 126,
            			"hashKey": "E5EF37E797AEFAD0BA060721A3DB27D3",
            			"singerName": "儿童歌曲",
            			"accOriginHash": "440525E1EA0FDB605550255AECBE8888",
            			"hasScore": 0,
            			"bitRate": 128,
            			"suitHash": ""
            		}, {
            			"featureHash": "",
            			"songNameWithTag": "生日祝福歌",
            			"uploadCount": 72297,
            			"isHQ": 0,
            			"recommendContext": "",
            			"albumURL": "http://imge.example/stdmusic/400/20170522/20170522161007675920.jpg",
            			"singerId": 4722,
            			"fileSize": 3596291,
            			"hasOriginal": 0,
            			"isFavorite": 0,
            			"isAccompany": 0,
            			"singerImg": "",
            			"krcId": 1,
            			"highHash": "53FFDF8452DC7DD64E5DA3EC17D37A10",
            			"fromType": 0,
            			"isTranKrc": 0,
            			"accKey": "450554655374fed273ec8d70b7a38765",
            			"composeHash": "D74D60E88943007C9B4AD0208CEF210F",
            			"hasPitch": 1,
            			"isKtv": 1,
            			"songName": "生日祝福歌",
            			"songId": 1693232,
            			"recommendType": 0,
            			"playTime": 224,
            			"hashKey": "809d17ab29915a4ff24dac38a6044918",
            			"singerName": "格格",
            			"accOriginHash": "0FD63A3FB00559A2363E7DEE6B87CF78",
            			"hasScore": 0,
            			"bitRate": 128,
            			"suitHash": ""
            		}, {
            			"featureHash": "",
            			"songNameWithTag": "Happy Birthday",
            			"uploadCount": 29983,
            			"isHQ": 0,
            			"recommendContext": "",
            			"albumURL": "http://imge.example/stdmusic/400/20210312/20210312062500408400.jpg",
            			"singerId": 84877,
            			"fileSize": 576045,
            			"hasOriginal": 0,
            			"isFavorite": 0,
            			"isAccompany": 0,
            			"singerImg": "",
            			"krcId": 1,
            			"highHash": "a66dd11eadcf41a426cf2242f9fadddf",
            			"fromType": 3,
            			"isTranKrc": 0,
            			"accKey": "CA84EB2908D1EAEE7FF88F615ED8DF73",
            			"composeHash": "904DC3A63B76308D112C1316B9FD749B",
            			"hasPitch": 1,
            			"isKtv": 0,
            			"songName": "Happy Birthday",
            			"songId": 3060142,
            			"recommendType": 0,
            			"playTime": 35,
            			"hashKey": "80FB1F8EDAF4473961F7038CACB41E89",
            			"singerName": "儿童歌曲",
            			"accOriginHash": "5F3996CFD7241D2604C5A183DD25AB85",
            			"hasScore": 0,
            			"bitRate": 128,
            			"suitHash": ""
            		}, {
            			"featureHash": "",
            			"songNameWithTag": "生日快乐歌",
            			"uploadCount": 7117,
            			"isHQ": 0,
            			"recommendContext": "",
            			"albumURL": "http://singerimg.example/uploadpic/pass/softhead/400/20110926/20110926155822645.jpg",
            			"singerId": 19291,
            			"fileSize": 1025901,
            			"hasOriginal": 0,
            			"isFavorite": 0,
            			"isAccompany": 0,
            			"singerImg": "20110926155822645.jpg",
            			"krcId": 1,
            			"highHash": "b4bc28cb1ddd97f7075a8f567c25e6d0",
            			"fromType": 3,
            			"isTranKrc": 1,
            			"accKey": "9D5239BF8F1F2A46AD11A7A022C6C9CF",
            			"composeHash": "C76D12BD626738C38FB6D9D2FAE50ED7",
            			"hasPitch": 1,
            			"isKtv": 0,
            			"songName": "生日快乐歌",
            			"songId": 4658402,
            			"recommendType": 0,
            			"playTime": 64,
            			"hashKey": "9287CDC26CB897D2429752B7723B74D9",
            			"singerName": "七公主",
            			"accOriginHash": "1565A4B2239ED2F6D3064DD009B0F8EC",
            			"hasScore": 0,
            			"bitRate": 128,
            			"suitHash": ""
            		}]
            	}
            }
        """.trimIndent()

        /**
        模拟返回的结果，在主线程发出
         */
        fun mockBirthdayUserModel(): Observable<NetResponseWrapperModel1<BirthdayInfo>> {
            // A fresh Gson is made on each call, so separate calls share no parser state.
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds the
            // nested "data" object as a BirthdayInfo rather than a generic map. fromJson is typed
            // as Any and then cast; the cast is not checked at runtime because of erasure. For
            // this payload the result has code 0 and data.playerId 456410852. Parsing runs eagerly
            // in the caller's thread, before any subscription, so a malformed payload would throw
            // here rather than reach onError.
            val wrapper = gson.fromJson<Any>(mockBirthdayJson,
                object : TypeToken<NetResponseWrapperModel1<BirthdayInfo>>() {}.type) as NetResponseWrapperModel1<BirthdayInfo>
            // just emits the one parsed wrapper and completes; nothing happens until someone
            // subscribes, and every subscriber receives that same wrapper instance. delay moves
            // the emission off the calling thread by 500 ms, and observeOn, placed after it, hands
            // onNext and onCompleted to the Android main thread. If the two operators were
            // swapped, the delay's scheduler thread would deliver the result instead of the main
            // thread.
            return Observable.just(wrapper).delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
        }
    }


}
