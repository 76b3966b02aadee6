package app.quarano;

public final class RadioConstants {
}
