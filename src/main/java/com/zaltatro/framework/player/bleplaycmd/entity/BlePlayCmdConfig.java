/*
 * Plain data model for a play-command configuration: a list of play functions, each with an id, a
 * description and a list of command entries, where every entry pairs a command string with
 * success, fail and gesture strings. The Gson annotations on PlayFunction bind its fields to the
 * JSON keys data, func_desc and func_id, while unannotated fields keep their own names as keys.
 * All three types expose only getters and setters with no validation, so any list or string may be
 * null.
 */
package com.zaltatro.framework.player.bleplaycmd.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class BlePlayCmdConfig implements PtcBaseEntity, Serializable {
    /**
     * May be null until set; toString then prints the word null rather than failing.
     */
    private List<PlayFunction> playFunctions;

    public List<PlayFunction> getPlayFunctions() {
        return this.playFunctions;
    }

    public void setPlayFunctions(List<PlayFunction> list) {
        this.playFunctions = list;
    }

    public String toString() {
        return "BlePlayCmdConfig{playFunctions=" + this.playFunctions + '}';
    }

    public static class CommandData implements PtcBaseEntity, Serializable {
        private String command;
        private String fail;
        private String gesture;
        private String success;

        public String getCommand() {
            return this.command;
        }

        public String getFail() {
            return this.fail;
        }

        public String getGesture() {
            return this.gesture;
        }

        public String getSuccess() {
            return this.success;
        }

        public void setCommand(String str) {
            this.command = str;
        }

        public void setFail(String str) {
            this.fail = str;
        }

        public void setGesture(String str) {
            this.gesture = str;
        }

        public void setSuccess(String str) {
            this.success = str;
        }

        public String toString() {
            return "CommandData{command='" + this.command + '\'' + ", success='" + this.success + '\'' + ", fail='" + this.fail + '\'' + ", gesture='" + this.gesture + '\'' + '}';
        }

        /**
         * Equality uses only command and gesture, so two entries that differ only in success or
         * fail compare equal.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CommandData)) {
                return false;
            }
            CommandData commandData = (CommandData) obj;
            return Objects.equals(getCommand(), commandData.getCommand()) && Objects.equals(getGesture(), commandData.getGesture());
        }

        /**
         * Hashes the same two fields as equals, so equal entries share a hash and collapse to one
         * in a HashSet or as a map key.
         */
        public int hashCode() {
            return Objects.hash(new Object[]{getCommand(), getGesture()});
        }
    }

    /**
     * Groups command entries under one function id; a field stays null when its JSON key is absent
     * from the input.
     */
    public static class PlayFunction implements PtcBaseEntity, Serializable {
        @SerializedName("data")
        private List<CommandData> commandData;
        @SerializedName("func_desc")
        private String funcDesc;
        @SerializedName("func_id")
        private String functionId;

        public List<CommandData> getCommandData() {
            return this.commandData;
        }

        public String getFuncDesc() {
            return this.funcDesc;
        }

        public String getFunctionId() {
            return this.functionId;
        }

        public void setCommandData(List<CommandData> list) {
            this.commandData = list;
        }

        public void setFuncDesc(String str) {
            this.funcDesc = str;
        }

        public void setFunctionId(String str) {
            this.functionId = str;
        }

        public String toString() {
            return "PlayFunction{functionId='" + this.functionId + '\'' + ", funcDesc='" + this.funcDesc + '\'' + ", commandData=" + this.commandData + '}';
        }
    }
}
