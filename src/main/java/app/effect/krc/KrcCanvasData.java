package app.effect.krc;

import lyric.KrcWord;

import java.util.ArrayList;

/**
 * 歌词+动效渲染数据
 */
public class KrcCanvasData {
    public float linePositionY = 0.f; //行的偏移量
    public float lineScale = 1.0f; //行的缩放系数
    public float opacity = 0.f; //透明度
    /**
     * Stays -1 when fillCanvasData cannot resolve a row. lineScale and particleSpeed default to 1
     * as the neutral factor.
     */
    public int rowIndex = -1; //行索引
    public String text = null; //歌词
    public float progress = 0.f; //进度
    public boolean hasParticle = false; //是否显示粒子
    public int particleWordCount = 1; //粒子效果在第几个字中
    public float particleX = 0.f; //每个字矩阵框的偏移量x
    public float particleY = 0.f; //每个字矩阵框的偏移量y
    public float particleWidth = 0.f; //粒子效果的实际宽度
    public float particleSpeed = 1.0f; //粒子速度系数
    public boolean hasMelt = false; //是否显示融化
    public int meltNum = 0; //融化推算第几个文字
    public int seqNum = 0; //获得第几行
    /**
     * Holds the same list object as the parsed KrcRow, not a copy.
     */
    public ArrayList<KrcWord> words; //逐字信息
};
