/*
 * Builds one search-result row: a 55 by 55 avatar, a single-line title, and an info line with the
 * ID and, when present, a song count, all read from fields reached through D0(). u0 and v0 supply
 * a fresh SongItemState and ItemEvents, and a2 hands layout to buildRoot, which nests everything
 * in one View. When the keyword occurs in the title ignoring case, splitByKeyword cuts the title
 * into plain and matched pieces, each drawn as its own Span; otherwise a plain Text is used. A
 * click is forwarded upward under "onItemClick".
 */
package app.search3

import d51.b1_2
import d51.e0_2
import d51.y_2
import e51.a_2
import app.jalderel.events.ClickParams as c_2
import app.ui.layout.Image
import app.ui.layout.RichText
import app.ui.layout.Span
import app.ui.layout.Text
import app.ui.layout.View
import app.ui.layout.f0_2

/**
 * 搜索功能 - 歌曲项组件
 * 用于显示单个歌曲的名称和详细信息
 */
internal class SongItemView : e0_2<SongItemState, ItemEvents>() {

    // 创建组件面板构建器函数
    override fun a2(): b1_2<*, *>.() -> Unit = {
        this.buildRoot()
    }
    
    // 创建属性数据
    override fun u0(): SongItemState = SongItemState()
    
    // 创建事件处理器
    override fun v0(): ItemEvents = ItemEvents()
    
    /**
     * 构建根容器
     */
    private fun b1_2<*, *>.buildRoot() {
        View {
            buildContent()
        }
    }
    
    /**
     * 构建内容
     */
    private fun f0_2.buildContent() {
        // 设置容器属性
        c1 { 
            U1()
            O1()
            h2(20f)               // 左内边距
            i2(20f)               // 右内边距
            j2(10f)               // 上内边距
            g2( 10f)              // 下内边距
            e1(75f)              // 容器高度 75px
        }

        // 绑定事件
        B0 {
            // The inner handler receives the click params and forwards them through
            // handleItemClick, which emits them via d2 under the same "onItemClick" key that
            // ItemEvents registers.
            B0 {
                handleItemClick(it)
            }
            // 触摸反馈：切换背景色
            Z0 {
                // The first handler calls P0 on D0() with y_2(0xFFE8E8E8), and the next two both
                // call it with y_2.c.d(), so whichever of those two runs afterwards puts back the
                // same value.
                this@SongItemView.D0().P0(y_2(0xFFE8E8E8))
            }
            d1 {
                this@SongItemView.D0().P0(y_2.c.d())
            }
            W0 {
                this@SongItemView.D0().P0(y_2.c.d())
            }
        }
        
        // 头像（如果有URL则显示，否则显示占位符）
        View {
            c1 {
                // 27.5 is half of the 55 width and height, and both image branches below use the
                // same pair of values.
                C1( 55f,55f)  // 统一尺寸
                U0(27.5f)     // 圆角
                P0(y_2(0xFFDDDDDD))  // 灰色占位背景
            }
            
            // With an empty avatarUrl, the bundled img_def_avatar.png is the image itself;
            // otherwise the URL is passed to b and the same bundled file to T1.
            if (this@SongItemView.D0().avatarUrl.isNotEmpty()) {
                // 有URL，加载网络图片
                Image {
                    c1 {
                        C1( 55f,55f)  // 统一尺寸
                        U0(27.5f)     // 圆角
                        // 加载网络图片
                        b(this@SongItemView.D0().avatarUrl)
                        // 默认占位图
                        T1(a_2.c.a("img_def_avatar.png").a(a()))
                    }
                }
            } else {
                // 没有URL，显示默认图标
                Image {
                    c1 {
                        C1( 55f,55f)  // 统一尺寸
                        U0(27.5f)     // 圆角
                        // 默认图片
                        b(a_2.c.a("img_def_avatar.png").a(a()))
                    }
                }
            }
        }
        
        // 标题及信息区域 - 将标题和信息组合在同一个容器中
        View {
            c1 {
                b1(1f)                // 使用剩余空间
                l1(20f)               // 左边距
                Y1()                  // 垂直居中对齐
            }
            
            // 标题（支持关键词高亮）
            View {
                c1 {
                    U1()
                    O1()
                    b1(1f)  // 让标题部分自动填充可用空间
                    s1(true)
                }
                
                // 使用 RichText 实现关键词高亮
                // 检查关键词是否在文本中存在（忽略大小写）
                if (this@SongItemView.D0().keyword.isNotEmpty() && 
                    this@SongItemView.D0().text.contains(this@SongItemView.D0().keyword, ignoreCase = true)) {
                    // This branch is reached only for a non-empty keyword found in the text
                    // ignoring case, e.g. text "Love Song" with keyword "song"; a keyword such as
                    // "rock" falls to the plain Text branch.
                    RichText {
                        c1 {
                            f2(1)  // 单行显示
                            b1(1f)  // 让文本视图自动填充可用空间
                            k2()
                        }
                        
                        // 分割文本，生成高亮Span
                        val parts = this@SongItemView.splitByKeyword(this@SongItemView.D0().text, this@SongItemView.D0().keyword)
                        // Spans repeat the plain branch's size 15 and line height 19 so both
                        // branches line up, and only the color differs: y_2.c.a() for matched
                        // parts and 0x80000000 otherwise.
                        parts.forEach { part ->
                            Span {
                                R1(15f)
                                e2(19f)  // 与父级保持一致，统一行高
                                T1()
                                if (part.isHighlight) {
                                    O1(y_2.c.a())  // 高亮
                                } else {
                                    O1(y_2(0x80000000))  // 深灰色
                                }
                                g2(part.text)
                            }
                        }
                    }
                } else {
                    // 无关键词或无需高亮时，使用普通 Text 组件
                    Text {
                        c1 {
                            g2(this@SongItemView.D0().text)
                            R1(15f)
                            O1(y_2(0x80000000))  // 深灰色
                            T1()  // 设置加粗效果
                            e2(19f)  // 行高 19px
                            f2(1)  // 单行显示
                            b1(1f)  // 让标题占满剩余空间
                            k2()
                        }
                    }
                }
            }
            
            // 信息
            View {
                c1 {
                    U1()
                    O1()
                    n1(5f)
                }
                
                // 使用单个文本节点显示"ID:id"
                Text {
                    c1 {
                        // This line is shown even when id is empty, which yields just "ID: ".
                        g2("ID: ${this@SongItemView.D0().id}")
                        R1(12f)
                        O1(y_2(0x70000000))
                        e2(16f)
                        // 单行显示
                        f2(1)
                        k2()
                    }
                }
                
                // 显示竖线和歌曲数量（当歌曲数量不为空且不等于0时）
                if (this@SongItemView.D0().songCount.isNotEmpty() && this@SongItemView.D0().songCount != "0") {
                    // 添加竖线
                    View {
                        // The divider and count appear only when songCount is non-empty and not
                        // exactly "0"; a value such as "00" still shows, and "12" renders as "歌曲:
                        // 12首".
                        c1 {
                            P0(y_2(0x50000000))
                            L1(0.5f)                // 线宽0.5px
                            e1(8f)                 // 高度8px
                            l1(8f)                 // 左边距8px
                            m1(8f)                // 右边距8px
                        }
                    }
                    
                    // 添加歌曲数量
                    Text {
                        c1 {
                            g2("歌曲: ${this@SongItemView.D0().songCount}首")
                            R1(12f)                          // 设置字体大小为12
                            O1(y_2(0x70000000))
                            e2(16f)                          // 调整行高为16px
                            // 单行显示
                            f2(1)
                            m1( 10f)                        // 右边距10px
                            k2()
                        }
                    }
                }
            }
        }
    }
    
    // MARK: - 事件处理
    
    /**
     * 处理 item 点击事件
     */
    private fun handleItemClick(params: c_2) {
        // 将事件传递给上层
        d2("onItemClick", params)
    }
    
    /**
     * 分割文本，识别其中的关键词
     */
    private fun splitByKeyword(text: String, keyword: String): List<TextPart> {
        // 如果没有关键词，返回完整的文本（不高亮）
        if (keyword.isEmpty()) {
            // An empty keyword yields one unhighlighted part holding the whole text, even when the
            // text is empty.
            return listOf(TextPart(text, false))
        }
        
        val parts = mutableListOf<TextPart>()
        var currentIndex = 0
        
        // With a non-empty keyword and empty text, the loop never runs and the result is an empty
        // list.
        while (currentIndex < text.length) {
            val searchStart = currentIndex
            // 使用 indexOf 来查找关键词（忽略大小写）
            val foundIndex = text.indexOf(keyword, searchStart, ignoreCase = true)
            
            // Worked trace: text "Abcabc" with keyword "BC" finds index 1 and adds "A" plain and
            // "bc" highlighted, then resumes at 3, finds 4 and adds "a" and "bc", and stops at
            // length 6.
            if (foundIndex != -1) {
                // 如果关键词前有文本，添加为普通文本
                if (foundIndex > searchStart) {
                    parts.add(TextPart(text.substring(searchStart, foundIndex), false))
                }
                
                // 添加关键词（高亮显示）
                // 注意：使用原文本中的实际字符（保持原文的大小写）
                val highlightText = text.substring(foundIndex, foundIndex + keyword.length)
                // Matches never overlap because the search resumes after the whole match, so "aaa"
                // with "aa" gives "aa" highlighted then "a" plain.
                parts.add(TextPart(highlightText, true))
                
                // 更新搜索位置：跳过已经处理过的关键词部分
                currentIndex = foundIndex + keyword.length
            } else {
                // 没有找到关键词，将剩余文本作为普通文本
                if (currentIndex < text.length) {
                    parts.add(TextPart(text.substring(currentIndex), false))
                }
                break
            }
        }
        
        // A match at the very end leaves no trailing plain part, and the parts concatenated in
        // order always equal the original text.
        return parts
    }
}
