/*
 * Lays out one song row from the EditorPickItem in D0().item: a cover over a placeholder, a
 * one-line title and author name, a description only when non-empty, and three icon buttons. Taps
 * go to nullable callbacks on E0(), and because each is called with ?.invoke, an unset callback
 * makes its tap do nothing. The row tap calls onSwipeStart, the heart icon onItemClick, the
 * insert-play icon onSwipeEnd and the more icon onPageChange, each with the same item. songModel
 * is a getter, so every read goes through D0() again.
 */
package app.ranking

import app.homepage.EditorPickItem
import app.ui.layout.Image
import app.ui.layout.ItemAttr
import app.ui.layout.Text
import app.ui.layout.TextAttr
import app.ui.layout.View
import app.widgets.DescriptionLabel
import assets.ImageResources
import d51.BaseComponent
import base.Color
import base.PageScope
import style.backgroundImage
import ui.binding.vif

/**
 * 歌曲列表项
 */
class SongItemView : BaseComponent<SliderItemState, SliderEvents>() {
  private val songModel: EditorPickItem get() = D0().item
  override fun a2(): PageScope<*, *>.() -> Unit = {
    View {
      // 上下留出行间距，撑开左右边距
      attr { flexDirectionRow(); paddingLeft(20f); paddingRight(18f); paddingTop(7.5f); paddingBottom(7.5f); alignItemsCenter() }
      event {
        click {
          // 点击整行
          this@SongItemView.E0().onSwipeStart?.invoke(songModel)
        }
      }

      // 左侧封面
      View {
        // 封面占位图
        attr {
          size(70f, 70f)
          borderRadius(8f)
          // The placeholder is the container's background, so it stays visible behind the child
          // Image wherever no poster is drawn.
          val imagePath = "img_holder.png"
          backgroundImage(ImageResources.asset(imagePath).toUrl(a()))
        }
        Image {
          attr {
            size(70f, 70f)
            // Cover mode fills the full 70 by 70 box and crops posters whose aspect ratio differs.
            resizeCover()
            src(songModel.songInfo.posterUrl)
          }
        }
      }

      // 中间文本：标题 + 作者 + 描述（非空时显示）
      View {
        attr { styleSubtitle() }
        Text { attr { styleTitleText(this@SongItemView) } }
        Text { attr { styleSongName(this@SongItemView) } }
        // An empty description leaves the DescriptionLabel out entirely, so the column holds only
        // title and author.
        vif({ songModel.songInfo.description.isNotEmpty() }) {
          DescriptionLabel(songModel.songInfo.description)
        }
      }

      // 右侧按钮区
      View {
        attr { flexDirectionRow(); alignItemsCenter() } // 横向排列，垂直居中
          Image {

            attr {
              size(34f, 34f)
              resizeContain()
              // Only a present enabledCheck returning true counts as liked: a null callback gives
              // null == true, which is false, and shows icon_song_fav.png.
              val isLiked: Boolean = this@SongItemView.D0().enabledCheck?.invoke() == true
              val img = if (isLiked) "icon_song_faved.png" else "icon_song_fav.png"
              src(
                ImageResources.asset(img).toUrl(a())
              )
            }
            event { click { this@SongItemView.E0().onItemClick?.invoke(this@SongItemView.songModel) } }
          }

          Image {
            attr {
              size(34f, 34f)
              marginLeft(4f)
              resizeContain()
              src(
                ImageResources.asset("icon_song_insert_play.png").toUrl(a())
              )
            }
            event { click { this@SongItemView.E0().onSwipeEnd?.invoke(this@SongItemView.songModel) } }
          }

          Image {
            attr {
              size(34f, 34f)
              marginLeft(2f)
              resizeContain()
              src(
                ImageResources.asset("icon_song_more.png").toUrl(a())
              )
            }
            event { click { this@SongItemView.E0().onPageChange?.invoke(this@SongItemView.songModel) } }
          }
      }
    }
  }

  override fun u0(): SliderItemState = SliderItemState()
  override fun v0(): SliderEvents = SliderEvents()

  /**
   * flex(1f) gives the text column whatever width remains after the 70-wide cover and the three
   * icons.
   */
  private fun ItemAttr.styleSubtitle() {
    flex(1f); flexDirectionColumn()
    paddingLeft(15f)
    paddingRight(4f)
    justifyContentCenter()
  }

  // —— 极简文本样式扩展 —— //
  private fun TextAttr.styleTitleText(model: SongItemView) {
    lines(1)
    text(model.songModel.songInfo.songTitle)
    fontSize(15f)
    fontWeightMedium()
    color(Color.WHITE)
  }

  // —— 极简文本样式扩展 —— //
  private fun TextAttr.styleSongName(model: SongItemView) {
    lines(1)
    text(model.songModel.authorInfo.authorName)
    fontSize(12f)
    fontWeightRegular()
    color(Color.WHITE)
    // 0.44 opacity dims the author line against the full-white title above it.
    opacity(0.44f)
    marginTop(5f)
  }

}
