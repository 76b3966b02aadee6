package com.zaltatro.dto.sing.main;

/**
 * Response data of GetVideoUpgradeProtocol (the video upgrade endpoint). No code of the tree reads
 * a member of it, so it declares none.
 */
public class VideoUpgradeInfo {
}
