package app.notification

import qk.b_2

class NotificationPresenter : b_2<NotificationView>()
