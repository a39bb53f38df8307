// Stand-in for the maker's Parse cloud code, which can't be had: the one function the app calls,
// which keeps the push token it is given on the installation it names.
Parse.Cloud.define('setDeviceToken', async (request) => {
  const query = new Parse.Query(Parse.Installation);
  query.equalTo('installationId', request.params.installationId);
  const installation = await query.first({ useMasterKey: true });
  if (!installation) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'No installation ' + request.params.installationId);
  }
  installation.set('deviceToken', request.params.deviceToken);
  await installation.save(null, { useMasterKey: true });
  return 'OK';
});
