package bwc;

/** The offline H5 page controller a web fragment holds while it shows an offline H5 link. */
public interface H5Bwc {
}
