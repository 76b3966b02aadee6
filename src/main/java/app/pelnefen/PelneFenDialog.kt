/*
 * Renders a bottom-anchored panel for choosing two time periods (hour and minute) that share one
 * pair of wheels. The boxes for the two periods switch which period the wheels edit by setting
 * isFirstSection. Wheel selections are written back into the picker model held in the view
 * attributes. Cancel and the close icon call the model's onCancel. Confirm calls onSelect with
 * both periods formatted as one string.
 */
package app.pelnefen

import y61.Button

import app.ui.layout.Image
import app.ui.layout.Text
import app.ui.layout.View

import app.observable.observable

import base.BaseHolder
import base.BaseView
import base.Color2
import base.PageScope
import d51.u_2
import d51.w_2

import reactive.ObservableMode

import app.underage.PickerConfig
import app.underage.multiPicker

class PelneFenDialog : BaseView<PelneFenData, BaseHolder>() {
  // 当前编辑的是第一个时间段还是第二个
  private var isFirstSection by observable(ObservableMode.defaultMode(), true)

  /**
   * Reads holder on every access, so reading it before the attribute's lateinit holder is set
   * throws.
   */
  private val pickerState: PickerModel
    get() = getViewAttr().holder

  override fun createAttr(): PelneFenData {
    return PelneFenData()
  }

  override fun createEvent(): BaseHolder {
    return BaseHolder()
  }

  override fun body(): (PageScope<*, *>.() -> Unit) {
    return {
      val pickerConfigs = ArrayList<PickerConfig>()
      // 小时列表 06 ~ 21
      val hourList = ArrayList<String>()
      // Sixteen entries, and index k stands for hour k+6: index 0 gives "06" and index 15 gives
      // "21". The period pairs store these list positions, not hour values.
      for (i in 0 until 16) {
        val hour = i + 6
        // Hours below 10 become a zero-padded string and larger ones stay an Int; toString makes
        // both branches strings.
        hourList.add((if (hour < 10) "0$hour" else hour).toString())
      }
      // 分钟列表 00 ~ 59
      val minuteList = ArrayList<String>()
      for (minute in 0 until 60) {
        minuteList.add((if (minute < 10) "0$minute" else minute).toString())
      }
      View {
        attr {
          justifyContentCenter()
          // The panel height is 44.5% of the page, and the panel sits scale+20 above the bottom.
          // For example, with page height 800 and scale 0, the height is 356, top is 424 and
          // bottom is 20.
          top(s0().pageViewHeight - s0().pageViewHeight * 0.445f - 20f - pickerState.scale)
          bottom(pickerState.scale + 20f)
          positionAbsolute()
          // Half of the 8.5% width not used by the 91.5%-wide panel, which centers it
          // horizontally.
          left(s0().pageViewWidth * 0.08499998f / 2)
          backgroundColor(Color2.WHITE)
          borderRadius(10f)
          size(s0().pageViewWidth * 0.915f, s0().pageViewHeight * 0.445f)
        }
        // 关闭按钮
        Image {
          attr {
            positionAbsolute()
            size(20f, 20f)
            // The offsets come from the panel's size minus the 10f margin and the 20f icon size.
            absolutePosition(10f, s0().pageViewWidth * 0.915f - 10f - 20f, s0().pageViewHeight * 0.445f - 10f, 10f)
            src("res://fx?fa_underage_dialog_close_icon.png")
          }
          event {
            click {
              pickerState.onCancel.invoke()
            }
          }
        }
        // 容器自身消费点击事件
        event {
          click {
          }
        }
        // 标题
        Text {
          attr {
            text(pickerState.label)
            textAlignCenter()
            color(Color2.BLACK)
            fontSize(18f)
          }
        }
        // 两个时间段的显示行
        View {
          attr {
            alignItemsCenter()
            justifyContentCenter()
            marginTop(25f)
          }
          View {
            attr {
              justifyContentCenter()
              size(135f, 34f)
              borderRadius(4f)
              border(
                u_2(
                  0.5f,
                  w_2.SOLID,
                  if (isFirstSection) Color2(0xFF17E66D) else Color2(0xFFEBEFF0),
                ),
              )
            }
            event {
              click {
                isFirstSection = true
              }
            }
            Text {
              attr {
                color(Color2.BLACK)
                fontSize(13f)
                text(
                  hourList[pickerState.periodFirstLastIndex.first] + ":" +
                    minuteList[pickerState.periodFirstLastIndex.second],
                )
              }
            }
          }
          View {
            attr {
              size(10f, 1f)
              opacity(0.5f)
              backgroundColor(0xFFEBEFF0)
              marginLeft(5f)
              marginRight(5f)
            }
          }
          View {
            attr {
              justifyContentCenter()
              size(135f, 34f)
              borderRadius(4f)
              border(
                u_2(
                  0.5f,
                  w_2.SOLID,
                  if (!isFirstSection) Color2(0xFF17E66D) else Color2(0xFFEBEFF0),
                ),
              )
            }
            event {
              click {
                isFirstSection = false
              }
            }
            Text {
              attr {
                color(Color2.BLACK)
                fontSize(13f)
                text(
                  hourList[pickerState.periodSecondLastIndex.first] + ":" +
                    minuteList[pickerState.periodSecondLastIndex.second],
                )
              }
            }
          }
        }
        // 时分拨轮
        View {
          attr {
            alignItemsCenter()
            justifyContentCenter()
            marginTop(23.5f)
            marginBottom(32.5f)
          }
          // The initial wheel positions are always taken from the first period's indices,
          // whichever box is active.
          pickerConfigs.add(
            PickerConfig(
              30f,
              hourList.toTypedArray(),
              pickerState.periodFirstLastIndex.first,
            ),
          )
          pickerConfigs.add(
            PickerConfig(
              30f,
              minuteList.toTypedArray(),
              pickerState.periodFirstLastIndex.second,
            ),
          )
          multiPicker(
            pickerConfigs.toTypedArray(),
          ) {
            attr {
              // The selection callback below acts only on two-entry selections, matching the two
              // configs added above.
              maxCount = 3
              width = 45f
              padding = 15f
              radius = 18f
              textColor = Color2(0xFF999999)
              borderColor = Color2(0xFF17E66D)
            }
            event {
              onEvent { selected ->
                if (selected.size == 2) {
                  if (isFirstSection) {
                    // Replaces the pair as a whole rather than mutating it, so the model field is
                    // reassigned on each change.
                    pickerState.periodFirstLastIndex = Pair(selected[0].index, selected[1].index)
                  } else {
                    pickerState.periodSecondLastIndex = Pair(selected[0].index, selected[1].index)
                  }
                }
              }
            }
          }
        }
        // 底部动作栏
        View {
          attr {
            alignItemsCenter()
            justifyContentCenter()
          }
          Button {
            attr {
              size(140f, 45f)
              borderRadius(6f)
              backgroundColor(0xFFF2F4F5)
              titleAttr {
                text("取消")
                textAlignCenter()
                color(Color2.BLACK)
                fontSize(15f)
              }
              marginRight(10f)
            }
            event {
              click {
                // This has the same effect as the close icon: the dialog itself changes no state.
                pickerState.onCancel.invoke()
              }
            }
          }
          Button {
            attr {
              size(140f, 45f)
              borderRadius(6f)
              backgroundColor(0xFF40FF8F)
              titleAttr {
                text("确认")
                textAlignCenter()
                color(Color2.BLACK)
                fontSize(15f)
              }
            }
            event {
              click {
                // Produces "HH:MM-HH:MM"; for example, a first pair (2,30) and a second pair
                // (10,0) give "08:30-16:00".
                pickerState.onSelect.invoke(
                  hourList[pickerState.periodFirstLastIndex.first] + ":" +
                    minuteList[pickerState.periodFirstLastIndex.second] + "-" +
                    hourList[pickerState.periodSecondLastIndex.first] + ":" +
                    minuteList[pickerState.periodSecondLastIndex.second],
                )
              }
            }
          }
        }
      }
    }
  }

  companion object {}
}
