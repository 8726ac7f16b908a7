// Stand-in for AuroraIMUI's IUser (not served here): the sender of a message, as the app's card holders read it.
package cn.jiguang.imui.commons.models;

public interface IUser {
    String getDisplayName();

    String getAvatarFilePath();
}
