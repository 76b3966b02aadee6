/*
 * Sends a new order for files in a cloud playlist and returns the server's reply as a
 * SetLMRequestData. Callers build the requestor with user, list and version details, add pairs of
 * file id and weight with addSortItem, then call sendRequest. A switch read once per instance
 * picks the path. One path posts plain JSON through Retrofit and parses the reply with
 * SortResponseConverter. The other sends an AES-encrypted body through NetworkManager, and
 * SortResponseHandler decrypts and parses the reply. Nearly every method first asks SwordProxy,
 * and when the proxy reports support its result is returned in place of the method's own.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.logging.Logger2;
import app.requestparams.RequestHeaderFactory;
import app.user.CommonEnvManager;
import crypto2.AesCrypto;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class CloudMusicSortFileRequestor {
	private long userId ;
	private int listId;
	private int listVer;
    /**
     * fileIds and sortWeights are parallel lists: index i of each holds one file and its weight,
     * so both must only grow together through addSortItem.
     */
    private List<Integer> fileIds = null;
    private List<Integer> sortWeights = null;
    /**
     * Equals fileIds.size() after each addSortItem and stays 0 until the first one.
     */
    private int count;
	private int type;
	/**
	 * Read once, when the instance is built, so a change to the switch later does not move an
	 * existing requestor to the other path.
	 */
	private final boolean useRetrofit = ListenSwitchConfig.INSTANCE.isCloudMusicSortV2Enabled();
    /**
     * The lists start empty with capacity 1, so sendRequest before any addSortItem sends an empty
     * "data" part.
     */
    public CloudMusicSortFileRequestor(long uid,int listId, int listVersion, int increaseType) {
        this.userId = uid;
        this.listId = listId;
        this.listVer = listVersion;
		this.type = increaseType;
        if (fileIds == null)
            fileIds = new ArrayList<Integer>(1);
        if (sortWeights == null)
            sortWeights = new ArrayList<Integer>(1);
    }

	/**
	 * These accessors return the live lists and field of the given requestor, not copies, and
	 * SortPostRequest reads its state through them.
	 */
	static List getFileIds(CloudMusicSortFileRequestor requestor) {
		return requestor.fileIds;
	}

	static int getType(CloudMusicSortFileRequestor requestor) {
		return requestor.type;
	}

	static List getSortWeights(CloudMusicSortFileRequestor requestor) {
		return requestor.sortWeights;
	}

    /**
     * Builds the JSON body, posts it through Retrofit and returns the converted body, or an empty
     * SetLMRequestData when any step throws before a response exists.
     */
    @NonNull
	private SetLMRequestData requestSortFileViaPost() {
		// When the proxy handles the call, its result is returned and none of the request below
		// runs.
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 321121819996710L);
			if (result.isSupported) {
				return (SetLMRequestData) result.result;
			}
		}
		SetLMRequestData setLMRequestData = new SetLMRequestData();
		retrofit2.Response<SetLMRequestData> response = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("listid", getListId());
			jsonObject.put("list_ver", getListVer());
			jsonObject.put("type", this.type);
			// userid and token come from CommonEnvManager at send time, not from the uid given to
			// the constructor.
			jsonObject.put("userid", CommonEnvManager.getUserId());
			jsonObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
			JSONObject dataJson = new JSONObject();
			// The loop assumes sortWeights holds at least as many entries as fileIds. With
			// addSortItem(7, 3) and addSortItem(9, 1), "data" becomes {"7":3,"9":1}. A repeated
			// file id overwrites its earlier key, so only the last weight for it is sent.
			int size = this.fileIds.size();
			for (int i = 0; i < size; i++) {
				dataJson.put(this.fileIds.get(i).toString(), this.sortWeights.get(i));
			}
			jsonObject.put("data", dataJson);
			RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
			// The URL list is read for the v2 config key, with the literal gateway address passed
			// as the default.
			String[] urls = Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlModifySongSortV2, "https://gateway.music.example/cloudlist.service/v2/modify_song_sort");
			Retrofit retrofit = new MultiUrlRetrofitBuilder().name("getCloudMusicSortFileDataRequest").addConverterFactory(SortResponseConverter.getInstance()).baseUrls(urls).useSecondaryClient(true).applyDefaults().build();
			// The query parameters are made from the same JSON text as the body, and nothing
			// changes jsonObject between the two toString calls, so both see identical text.
			ParamGenerator paramGenerator = ParamGenerator.obtain();
			paramGenerator.setBody(jsonObject.toString());
			CloudMusicSortFilePostService postService = retrofit.create(CloudMusicSortFilePostService.class);
			// execute() runs synchronously, so this method blocks the calling thread until the
			// reply arrives or the call fails.
			response = postService.postMusicSortFile(RequestHeaderFactory.buildTidParams("78"), body, paramGenerator.build()).execute();
		} catch (Exception e) {
			if (DebugLog.debugEnabled) {
				DebugLog.logDebugPair("lmr", "post special error : " + e.toString());
			} else {
				DebugLog.reportException(e);
			}
		}
		//noinspection ConstantConditions
		return response == null ? setLMRequestData : response.body();
	}


    /**
     * Appends one pair to the parallel lists and always returns true unless the proxy supplies a
     * value. Duplicates are kept as separate entries here.
     */
    public boolean addSortItem(int fileId, int weight) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(fileId, weight, this, 321053100518950L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
        if (fileIds == null)
            fileIds = new ArrayList<Integer>(1);
        // The Integer boxes are what the JSON builders later read back with intValue or toString.
        Integer fileIdInteger = new Integer(fileId);
        Integer weightInteger = new Integer(weight);
        fileIds.add(fileIdInteger);
        sortWeights.add(weightInteger);
        count = fileIds.size();
        return true;
    }

    /**
     * Returns the count kept by addSortItem, or a proxy result.
     */
    public int getCount() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 321083165290533L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return count;
    }

    public int getListVer() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 321074575355939L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return listVer;
    }

    public int getListId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 321065985421345L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return listId;
    }

    /**
     * Sends on the Retrofit path or the encrypted path. It always returns a SetLMRequestData,
     * which is left empty when nothing could be parsed.
     */
    public SetLMRequestData sendRequest() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 321117525029413L);
			if (result.isSupported) {
				return (SetLMRequestData) result.result;
			}
		}
		if (useRetrofit) {
			return requestSortFileViaPost();
		}
		CloudRequest httpReq = new SortPostRequest();
        // The handler gets the request's iv and key so it can decrypt the reply made with the same
        // values.
        ResponsePackage p = new SortResponseHandler(httpReq.iv,httpReq.key);
		SetLMRequestData requestData = new SetLMRequestData();

        try {
            NetworkManager.getHttpClientFactory().send(httpReq, p);
        } catch(Exception e) {
        	Logger2.errorWithThrowable("CloudMusicSortFileRequestor", e, "http 1 req err");
            DebugLog.reportException(e);
            // After the first failure onRequestError is called and the send is tried once more. A
            // second failure is logged and onRequestError is called again, with no further retry.
            httpReq.onRequestError();
           try{
            NetworkManager.getHttpClientFactory().send(httpReq, p);
           }
           catch(Exception e1) {
        	   Logger2.errorWithThrowable("CloudMusicSortFileRequestor", e1, "http 2 req err");
               e1.printStackTrace();
               httpReq.onRequestError();
           }
        }
        // Runs whether or not the sends succeeded. Without a decoded reply the handler leaves
        // requestData untouched.
        p.getResponseData(requestData);
        return requestData;
    }


    /**
     * The encrypted request for the older path: POST to a URL from configuration, with a body
     * built from the outer requestor's lists.
     */
    private class SortPostRequest extends CloudRequest {

        @Override
        public String getRequestType() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 322152612163110L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 322148317195813L);
				if (result.isSupported) {
					return (HttpEntity) result.result;
				}
			}
			try {
				JSONObject jsonObject = new JSONObject();
                jsonObject.put("listid", getListId());
                jsonObject.put("list_ver", getListVer());
                jsonObject.put("type", getType(CloudMusicSortFileRequestor.this));
                // On this path "data" is an array. The same pairs as above give
                // [{"fileid":7,"sort":3},{"fileid":9,"sort":1}], and a repeated file id stays as
                // two entries.
                JSONArray array = new JSONArray();
                int size = getFileIds(CloudMusicSortFileRequestor.this).size();

				Logger2.info("CloudMusicSortFileRequestor", "getPostRequestEntity: size:%d, %s", size, jsonObject.toString());

				for(int i=0;i<size;i++) {
					JSONObject itemJSon = new JSONObject();
					itemJSon.put("fileid", ((Integer)getFileIds(CloudMusicSortFileRequestor.this).get(i)).intValue());
					itemJSon.put("sort", ((Integer)getSortWeights(CloudMusicSortFileRequestor.this).get(i)).intValue());
                    DebugLog.logInfoWithStack("devLogPM-sortP","fileid:"+getFileIds(CloudMusicSortFileRequestor.this).get(i)+"-- mWeight :"+getSortWeights(CloudMusicSortFileRequestor.this).get(i));

                    array.put(itemJSon);
				}
				jsonObject.put("data", array);
				if (DebugLog.debugEnabled) {
					DebugLog.logDebugPair("dev_mody_add", "json " + jsonObject.toString());
				}
				// The JSON text is encrypted as UTF-8 with this request's key and iv, which must
				// match what SortResponseHandler was given.
				byte[] reqBytes = AesCrypto.encryptString(jsonObject.toString(), "UTF-8", this.key, this.iv);
				// The buffer starts at 16 bytes and grows to the length of the ciphertext when it
				// is appended.
				ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(16);
				byteArrayBuffer.append(reqBytes, 0, reqBytes.length);
				return new ByteArrayEntity(byteArrayBuffer.toByteArray());
			} catch (Exception e) {
				Logger2.errorWithThrowable("CloudMusicSortFileRequestor", e, "create req err");
				if (DebugLog.getReportLogEnabled()) {
					DebugLog.reportException(e);
				}
				return null;
			}
        }

		@Override
		public String getUrl() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 322161202098208L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			// The URL comes from configuration, not from the v2 key or default address used by the
			// Retrofit path.
			return ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.cloudListModuleUrlModifySongSort);
		}

		@Override
		public String getRequestModuleName() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 322156907130407L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return "CloudMusic";
		}
	}

    /**
     * Collects the encrypted reply in setContext and turns it into a SetLMRequestData in
     * getResponseData, which must be called after the send.
     */
    private class SortResponseHandler extends CachedJsonRequest<SetLMRequestData> {

        private String responseJson;

        public SortResponseHandler(String iv, String key) {
            super(key, iv);
        }

        @Override
        public void setContext(byte[] responseContextBytes) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(responseContextBytes, this, 321525546928676L).isSupported) {
				return;
			}
            // Null or empty bytes leave responseJson null, and so does a decoding failure, which
            // is only reported.
            if (null != responseContextBytes && responseContextBytes.length > 0) {
                try {
                    responseJson = decodeResponse(responseContextBytes);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }

        }

        @Override
        public void getResponseData(SetLMRequestData requestData) {
			if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(requestData, this, 321521251961379L).isSupported) {
				return;
			}
            if (responseJson != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    Logger2.info("CloudMusicSortFileRequestor", "getResponseData: status:%d,errCode:%d", jsonObject.optInt("status"), jsonObject.optInt("error_code"));
                    // Only status 1 fills the result. Any other status leaves requestData as it
                    // was.
                    if (jsonObject.optInt("status") == 1) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("dev_mody_add", "resp json " + responseJson);
                        }
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        requestData.setCmd((short)144);
						requestData.setUserId(dataJson.optLong("userid"));
						requestData.setBaseLMVersion(dataJson.getInt("listid"));
                        requestData.setCount(dataJson.getInt("count"));
                        requestData.setLmVersion(dataJson.getInt("list_ver"));
                        // The reply's keys are stored with these setters as they stand. listid,
                        // count, list_ver and pre_list_ver are required, so a missing one throws
                        // and leaves requestData partly filled. A missing userid gives 0 instead.
                        requestData.setLmCount(dataJson.getInt("pre_list_ver"));
						Logger2.info("CloudMusicSortFileRequestor", "getResponseData: listid:%d,count:%d,list_ver:%d,pre_list_ver:%d", requestData.getBaseLMVersion(), requestData.getCount(), requestData.getLmVersion(), requestData.getLmCount());
						// On this path "info" is an array of objects, each with fileid and sort,
						// added pair by pair in reply order.
						JSONArray infoArray = dataJson.getJSONArray("info");

                        int size = infoArray.length();
                        for(int i=0;i<size;i++) {
                            JSONObject infoJSon = infoArray.getJSONObject(i);
                            requestData.addFirstItem(infoJSon.getInt("fileid"));
							requestData.addSecondItem(infoJSon.getInt("sort"));
                        }
                    }
                } catch (Exception e) {
					Logger2.errorWithThrowable("CloudMusicSortFileRequestor", e, "parse rsp err");
					DebugLog.reportException(e);
                }
            }
        }
        @Override
        public ResponseType getResponseType() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 321529841895973L);
				if (result.isSupported) {
					return (ResponseType) result.result;
				}
			}
            return ResponseType.JSON;
        }

        /**
         * Both exception callbacks only forward to the proxy. Apart from that they do nothing, so
         * responseJson stays null and the caller gets an empty result.
         */
        @Override
        public void onHeaderException(int code, String message, int statusCode, Header[] headers) {
			if (SwordSwitches.switches4 != null) {
				SwordProxy.proxy4Arg(code, message, statusCode, headers, this, 321534136863270L);
			}
        }

        @Override
        public void onContentException(int code, String message, int statusCode, byte[] content) {
			if (SwordSwitches.switches4 != null) {
				SwordProxy.proxy4Arg(code, message, statusCode, content, this, 321538431830567L);
			}
        }
    }
	/**
	 * Turns the Retrofit response body into a SetLMRequestData. It reads the same fields as
	 * SortResponseHandler, but expects "info" as an object.
	 */
	private static class SortResponseConverter extends Converter.Factory {
		static SortResponseConverter getInstance() {
			return createInstance();
		}

		/**
		 * Each call builds a new converter factory unless the proxy supplies one. No instance is
		 * cached.
		 */
		private static SortResponseConverter createInstance() {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(null, 321027330715168L);
				if (result.isSupported) {
					return (SortResponseConverter) result.result;
				}
			}
			return new SortResponseConverter();
		}

		@Nullable
		@Override
		public Converter<ResponseBody, SetLMRequestData> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
			if (SwordSwitches.switches4 != null) {
				SwordProxyResult result = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 321031625682465L);
				if (result.isSupported) {
					return (Converter) result.result;
				}
			}
			return new Converter<ResponseBody, SetLMRequestData>() {
				@Nullable
				@Override
				public SetLMRequestData convert(ResponseBody value) throws IOException {
					if (SwordSwitches.switches4 != null) {
						SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 321190539474470L);
						if (result.isSupported) {
							return (SetLMRequestData) result.result;
						}
					}
					// A null body is treated like an empty string, and either makes convert return
					// null instead of an empty SetLMRequestData.
					String rebStr = value != null ? value.string() : "";
					if (TextUtils.isEmpty(rebStr)) {
						return null;
					}
					SetLMRequestData requestData = new SetLMRequestData();
					try {
						JSONObject jsonObject = new JSONObject(rebStr);
						Logger2.info("CloudMusicSortFileRequestor", "getResponseData: status:%d,errCode:%d", jsonObject.optInt("status"), jsonObject.optInt("error_code"));
						// Any status other than 1, including a missing one, which optInt reads as
						// 0, returns an empty SetLMRequestData. The same happens when parsing
						// fails before any field is set.
						if (jsonObject.optInt("status") == 1) {
							JSONObject dataJson = jsonObject.getJSONObject("data");
							requestData.setCmd((short)144);
							requestData.setUserId(dataJson.optLong("userid"));
							requestData.setBaseLMVersion(dataJson.getInt("listid"));
							requestData.setCount(dataJson.getInt("count"));
							requestData.setLmVersion(dataJson.getInt("list_ver"));
							requestData.setLmCount(dataJson.getInt("pre_list_ver"));
							Logger2.info("CloudMusicSortFileRequestor", "getResponseData: listid:%d,count:%d,list_ver:%d,pre_list_ver:%d", requestData.getBaseLMVersion(), requestData.getCount(), requestData.getLmVersion(), requestData.getLmCount());
							// here "info" maps each file id to its sort weight
							JSONObject infoJson = dataJson.optJSONObject("info");
							if (infoJson != null) {
								Iterator keyIter = infoJson.keys();
								String fileId = null;
								while (keyIter.hasNext()) {
									String key = (String) keyIter.next();
									int sort = infoJson.optInt(key);
									fileId = String.valueOf(key);
									// A key that is not a number becomes file id 0, and a value
									// that is not a number becomes weight 0. The pairs are added
									// in the order the JSON object's keys are returned.
									int fileIdInt = StringUtils2.parseIntOrDefault(fileId, 0);
									requestData.addFirstItem(fileIdInt);
									requestData.addSecondItem(sort);
								}
							}
						}
					} catch (Exception e) {
						Logger2.errorWithThrowable("CloudMusicSortFileRequestor", e, "parse rsp err");
						DebugLog.reportException(e);
					}
					// Returned even after a parse error, holding whatever fields were set before
					// the exception.
					return requestData;
				}
			};
		}
	}

	private interface CloudMusicSortFilePostService {
		@POST
		Call<SetLMRequestData> postMusicSortFile(@HeaderMap Map<String, String> params, @Body RequestBody body, @QueryMap Map<String, String> fields);
	}

}
