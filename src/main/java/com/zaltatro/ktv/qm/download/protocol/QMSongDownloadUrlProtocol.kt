/*
 * Enclosing class that holds only an empty song content callback interface.
 */
package com.zaltatro.ktv.qm.download.protocol

class QMSongDownloadUrlProtocol {

    interface IQMSongContentCallback
}
